package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;

/** A message of the server; an error message also takes the player out of the room. */
class ServerMessageRunnable implements Runnable {
	final Battle100Activity activity;
	final String message;
	final boolean isError;

	ServerMessageRunnable(Battle100Activity activity, String message, boolean isError) {
		this.activity = activity;
		this.message = message;
		this.isError = isError;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (message != null && message.length() > 0) {
			LanveriaApp.getApplication().showToast(message);
		}
		if (isError) {
			activity.startExitCountdown();
		}
	}
}
