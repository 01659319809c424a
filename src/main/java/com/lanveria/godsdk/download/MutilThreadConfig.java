/*
 * One download's address, file name and save folder, fixed once built. The Builder takes the
 * address and name up front and the folder optionally; build copies all three.
 */
package com.lanveria.godsdk.download;

/** One download: the address, and the file name and folder that it is saved as. */
public class MutilThreadConfig {
	private final String url;
	private final String fileName;
	private final String fileSaveDir;

	private MutilThreadConfig(Builder builder) {
		url = builder.url;
		fileName = builder.fileName;
		fileSaveDir = builder.fileSaveDir;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSaveDir() {
		return fileSaveDir;
	}

	public static class Builder {
		private final String url;
		private final String fileName;
		/**
		 * Null unless buildFileSaveDir is called. The download manager builds its save folder from
		 * this value, so set it before build.
		 */
		private String fileSaveDir;

		public Builder(String url, String fileName) {
			this.url = url;
			this.fileName = fileName;
		}

		public Builder buildFileSaveDir(String fileSaveDir) {
			this.fileSaveDir = fileSaveDir;
			return this;
		}

		public MutilThreadConfig build() {
			return new MutilThreadConfig(this);
		}
	}
}
