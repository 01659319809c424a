package com.lanveria.texaspoker.application.module.match;

/** Posted by delayRefresh: a forced reload of the current MTT tab. */
class RefreshRunnable implements Runnable {
	final NewMatchActivity activity;

	RefreshRunnable(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.refreshMatchesForce();
	}
}
