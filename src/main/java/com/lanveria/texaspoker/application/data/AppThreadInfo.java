package com.lanveria.texaspoker.application.data;

/**
 * Bytes done of an application download, as recorded.
 */
public class AppThreadInfo {
	private final int completedBytes;
	private final String url;

	public AppThreadInfo(int completedBytes, String url) {
		this.completedBytes = completedBytes;
		this.url = url;
	}

	public int getCompletedBytes() { return completedBytes; }
	public String getUrl() { return url; }
}
