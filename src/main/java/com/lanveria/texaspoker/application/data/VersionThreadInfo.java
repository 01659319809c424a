package com.lanveria.texaspoker.application.data;

/**
 * Bytes done of the new version's download, as recorded.
 */
public class VersionThreadInfo {
	private final int completedBytes;
	private final String url;

	public VersionThreadInfo(int completedBytes, String url) {
		this.completedBytes = completedBytes;
		this.url = url;
	}

	public int getCompletedBytes() { return completedBytes; }
	public String getUrl() { return url; }
}
