package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;

/** One second of the last twelve: shows the seconds left, ticking for the last three. */
class CountdownTickRunnable implements Runnable {
	final Battle100Activity activity;
	final int restSeconds;

	CountdownTickRunnable(Battle100Activity activity, int restSeconds) {
		this.activity = activity;
		this.restSeconds = restSeconds;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.chipinTimeView.setText(String.valueOf(restSeconds));
		if (restSeconds <= 3 && restSeconds > 0) {
			LanveriaApp.getApplication().play("battle100_tick");
		}
	}
}
