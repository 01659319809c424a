package com.lanveria.texaspoker.base.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the task's listener, on the main thread, that verifying or unpacking threw.
 */
public class ExceptionTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	final Async task;
	final int id;

	public ExceptionTask(Async task, int id, Object msg) {
		this.task = task;
		this.id = id;
	}

	public void post() {
		MAIN.post(this);
	}

	@Override
	public void run() {
		DownloadListener listener = task.listener;
		if (listener != null) {
			listener.onDownloadBroken(id);
		}
	}
}
