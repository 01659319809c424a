package com.lanveria.texaspoker.application.module.battle100;

/** The server marked the round finished: the table is cleared for the next one. */
class MarkFinishedRunnable implements Runnable {
	final Battle100Activity activity;

	MarkFinishedRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.isFinishing()) {
			activity.resetTable();
		}
	}
}
