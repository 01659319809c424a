package com.lanveria.modelingfield.samllgame;

/**
 * One picture to fill: the pictures of the five narrow and two wide tiles, the tiles (view ids) that
 * make the picture, and the coins for finishing it.
 */
class LevelData {
	private final int[] tileBackgrounds;
	private final int[] wideBackgrounds;
	private final int[] answerIds;
	final int reward;

	LevelData(int[] tileBackgrounds, int[] wideBackgrounds, int[] answerIds, int reward) {
		this.tileBackgrounds = tileBackgrounds;
		this.wideBackgrounds = wideBackgrounds;
		this.answerIds = answerIds;
		this.reward = reward;
	}

	int[] getTileBackgrounds() {
		return tileBackgrounds;
	}

	int[] getWideBackgrounds() {
		return wideBackgrounds;
	}

	int[] getAnswerIds() {
		return answerIds;
	}
}
