/*
 * On the UI thread, removes last round's cards and deals five hands from the banker head view's
 * rect. The banker's group is dealt first, then the four area groups. Card size is derived from
 * the chip size.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.graphics.Rect;

/** The cards are dealt: five to the banker and five to each area, from the banker's deck. */
class CardsDealtRunnable implements Runnable {
	final Battle100Activity activity;

	CardsDealtRunnable(Battle100Activity activity, byte[][] cards) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.sceneManager.clearCards();
		Rect deck = activity.getViewRect(activity.bankerHeadView);
		int unit = activity.getChipSize();
		// With a chip size of 40, cards are 80 by 100 and spaced 48 apart, so neighbouring cards
		// overlap.
		int cardWidth = unit * 2;
		int cardHeight = unit * 5 / 2;
		int spacing = cardWidth * 3 / 5;
		activity.dealCards(deck, activity.bankerCardsGroup, cardWidth, cardHeight, spacing, 0, true, 0);
		// The sixth argument grows by 10 for each group after the banker's.
		activity.dealCards(deck, activity.cardsGroup1, cardWidth, cardHeight, spacing, 10, true, 0);
		activity.dealCards(deck, activity.cardsGroup2, cardWidth, cardHeight, spacing, 20, true, 0);
		activity.dealCards(deck, activity.cardsGroup3, cardWidth, cardHeight, spacing, 30, true, 0);
		activity.dealCards(deck, activity.cardsGroup4, cardWidth, cardHeight, spacing, 40, true, 0);
	}
}
