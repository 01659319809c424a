package com.lanveria.texaspoker.application.popupwindow;

/**
 * Once the CardTypeGameView is laid out, remembers where every card sits and lets the cards be
 * dragged.
 */
public class DelayedStartTask implements Runnable {
	final CardTypeGameView view;

	public DelayedStartTask(CardTypeGameView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.cacheBounds();
		view.layoutEnabled = true;
	}
}
