package com.lanveria.modelingfield.samllgame;

import android.view.View;

/** The fill-the-picture game's level and its hit test. */
class GameManager {
	private static final GameManager instance = new GameManager();

	static GameManager getInstance() {
		return instance;
	}

	/** The picture: the five narrow pieces make it; the two wide ones don't belong. */
	LevelData getLevelData() {
		return new LevelData(
				new int[] { R.drawable.draft_piece_1, R.drawable.draft_piece_2, R.drawable.draft_piece_3,
						R.drawable.draft_piece_4, R.drawable.draft_piece_5 },
				new int[] { R.drawable.draft_wrong_1, R.drawable.draft_wrong_2 },
				new int[] { R.id.leftBtn1, R.id.leftBtn2, R.id.leftBtn3, R.id.leftBtn4, R.id.leftBtn5 }, 500);
	}

	/** Whether the screen point (x, y) lies on the view. */
	boolean isPointInView(int x, int y, View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
	}
}
