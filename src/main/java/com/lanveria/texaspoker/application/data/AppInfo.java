package com.lanveria.texaspoker.application.data;

/**
 * Bytes done of an application download.
 */
public class AppInfo {
	private final int completed;
	private final String url;

	public AppInfo(int completed, String url) {
		this.completed = completed;
		this.url = url;
	}
}
