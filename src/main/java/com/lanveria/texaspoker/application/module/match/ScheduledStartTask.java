package com.lanveria.texaspoker.application.module.match;

import java.util.TimerTask;

/** Fires when an SNG match starts; reloads the SNG list on the main thread. */
class ScheduledStartTask extends TimerTask {
	final NewMatchActivity activity;

	ScheduledStartTask(NewMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!activity.isFinishing()) {
					activity.matchData.loadSngMatches(activity.matchRefresher, true);
				}
			}
		});
	}
}
