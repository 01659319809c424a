package com.lanveria.texaspoker.application.popupwindow;

/**
 * Told when the player confirms five cards in a CardTypeGameView: the right hand or not.
 */
public interface CardSelectionListener {
	void onCardsMatched(CardTypeGameView view);

	void onCardsMismatched(CardTypeGameView view);
}
