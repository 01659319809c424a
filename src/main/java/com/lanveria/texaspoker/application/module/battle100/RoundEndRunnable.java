package com.lanveria.texaspoker.application.module.battle100;

/** The countdown loop ended: betting is closed until the next round starts. */
class RoundEndRunnable implements Runnable {
	final Battle100Activity activity;

	RoundEndRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.battleData.local_chipping_in = false;
		for (int i = 0; i < activity.coinButtons.size(); i++) {
			activity.markDisabled(activity.coinButtons.get(i));
		}
		activity.setJackpotAnimating(false);
		activity.refreshJackpot();
	}
}
