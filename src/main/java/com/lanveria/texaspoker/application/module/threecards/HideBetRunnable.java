package com.lanveria.texaspoker.application.module.threecards;

/**
 * Two seconds after a win prize is shown on a bet area, the area goes back to betting.
 */
class HideBetRunnable implements Runnable {
	private final ThreeCardsBetView view;

	HideBetRunnable(ThreeCardsBetView view) {
		this.view = view;
	}

	public void run() {
		view.resetToBetting();
	}
}
