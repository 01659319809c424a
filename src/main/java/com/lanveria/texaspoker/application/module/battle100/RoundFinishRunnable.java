package com.lanveria.texaspoker.application.module.battle100;

/** The round is over on the server; a finished table is cleared. */
class RoundFinishRunnable implements Runnable {
	final Battle100Activity activity;
	final boolean finished;

	RoundFinishRunnable(Battle100Activity activity, boolean finished) {
		this.activity = activity;
		this.finished = finished;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.battleData.local_chipping_in = false;
		for (int i = 0; i < activity.coinButtons.size(); i++) {
			activity.markDisabled(activity.coinButtons.get(i));
		}
		if (finished) {
			activity.resetTable();
		}
	}
}
