package com.lanveria.texaspoker.application.data;

/**
 * Bytes done of the new version's download.
 */
public class VersionInfo {
	private final int completed;
	private final String url;

	public VersionInfo(int completed, String url) {
		this.completed = completed;
		this.url = url;
	}

	public int getCompleted() { return completed; }
}
