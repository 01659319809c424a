package com.lanveria.texaspoker.application.popupwindow;

/**
 * One round of the card-type game: the five public cards and two hole cards shown (as card image
 * resource ids) and the five cards of the best hand the player has to pick.
 */
public class CardGameData {
	public int[] publicCards = new int[5];
	public int[] holeCards = new int[2];
	public int[] selectedCards = new int[5];

	public CardGameData() {
	}

	public CardGameData(int[] publicCards, int[] holeCards, int[] selectedCards) {
		System.arraycopy(publicCards, 0, this.publicCards, 0, Math.min(5, publicCards.length));
		System.arraycopy(holeCards, 0, this.holeCards, 0, Math.min(2, holeCards.length));
		System.arraycopy(selectedCards, 0, this.selectedCards, 0, Math.min(5, selectedCards.length));
	}
}
