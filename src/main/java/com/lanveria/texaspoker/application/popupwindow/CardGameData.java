package com.lanveria.texaspoker.application.popupwindow;

/**
 * One round of the card-type game: the five public cards and two hole cards shown (as card image
 * resource ids) and the five cards of the best hand the player has to pick.
 */
public class CardGameData {
	public int[] publicCards = new int[5];
	public int[] holeCards = new int[2];
	public int[] selectedCards = new int[5];
}
