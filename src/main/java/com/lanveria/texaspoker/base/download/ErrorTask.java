package com.lanveria.texaspoker.base.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the task's listener, on the main thread, that the transfer failed.
 */
public class ErrorTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	final Async task;

	public ErrorTask(Async task, Object msg) {
		this.task = task;
	}

	public void post() {
		MAIN.post(this);
	}

	@Override
	public void run() {
		DownloadListener listener = task.listener;
		if (listener != null) {
			listener.onDownloadError();
		}
	}
}
