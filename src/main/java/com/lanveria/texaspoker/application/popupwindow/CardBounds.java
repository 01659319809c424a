package com.lanveria.texaspoker.application.popupwindow;

/**
 * The layout bounds of a card view of a CardTypeGameView.
 */
public class CardBounds {
	final CardTypeGameView view;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public CardBounds(CardTypeGameView view) {
		this.view = view;
	}
}
