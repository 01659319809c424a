package com.lanveria.texaspoker.base.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the task's listener, on the main thread, that url is downloaded and ready.
 */
public class SuccessTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	final Async task;
	final int id;
	final String url;

	public SuccessTask(Async task, int id, Object msg, String url) {
		this.task = task;
		this.id = id;
		this.url = url;
	}

	public void post() {
		MAIN.post(this);
	}

	@Override
	public void run() {
		DownloadListener listener = task.listener;
		if (listener != null) {
			listener.onDownloadSuccess(id, url);
		}
	}
}
