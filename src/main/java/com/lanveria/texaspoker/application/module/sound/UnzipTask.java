package com.lanveria.texaspoker.application.module.sound;

import android.os.Handler;
import android.os.Looper;

/** After the pack was unzipped: tells the download's listener on the main thread. */
class UnzipTask implements Runnable {
	final DownloadTask task;
	final Handler handler;

	UnzipTask(DownloadTask task, Handler handler) {
		this.task = task;
		this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
	}

	void post() {
		handler.post(this);
	}

	public void run() {
		SoundDownloadState.currentState = SoundDownloadState.FINISHED;
		if (task.listener != null) {
			task.listener.onFinished();
		}
	}
}
