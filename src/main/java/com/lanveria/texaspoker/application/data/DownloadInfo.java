/*
 * Total and completed sizes of one download plus its url, all final and fixed when the constructor
 * runs.
 */
package com.lanveria.texaspoker.application.data;

/**
 * Size of a download and the bytes done.
 */
public class DownloadInfo {
	private final int totalSize;
	private final int completedSize;
	private final String url;

	public DownloadInfo(int totalSize, int completedSize, String url) {
		this.totalSize = totalSize;
		this.completedSize = completedSize;
		this.url = url;
	}

	public int getTotalSize() { return totalSize; }
	public int getCompletedSize() { return completedSize; }
}
