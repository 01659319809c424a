package com.lanveria.texaspoker.application.module.sound;

/** Posted to the main thread when a download or its unzip fails: tells the listener. */
class FailureNotifier implements Runnable {
	final DownloadTask task;

	FailureNotifier(DownloadTask task) {
		this.task = task;
	}

	public void run() {
		SoundDownloadState.currentState = SoundDownloadState.FAILED;
		if (task.listener != null) {
			task.listener.onFailed();
		}
	}
}
