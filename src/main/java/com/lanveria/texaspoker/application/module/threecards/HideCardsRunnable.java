package com.lanveria.texaspoker.application.module.threecards;

/**
 * Two seconds after the three cards were shown, they are turned face down again.
 */
class HideCardsRunnable implements Runnable {
	private final ThreeCardsCardsView view;

	HideCardsRunnable(ThreeCardsCardsView view) {
		this.view = view;
	}

	public void run() {
		view.resetCards();
	}
}
