package com.lanveria.texaspoker.platform.sina.hook;

/**
 * After the downloader screen is set up, works out the progress of the recorded download and
 * shows it.
 */
public class InitUiThread extends Thread {
	private final CheckVersionActivity activity;

	public InitUiThread(CheckVersionActivity activity) {
		super("check-version-init");
		this.activity = activity;
	}

	@Override
	public void run() {
		int max = activity.maxSize;
		final int percent = max > 0 ? (int) (activity.downloadedSize * 100L / max) : 0;
		CheckVersionActivity.progress = percent;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.updateProgress(percent);
			}
		});
	}
}
