package com.lanveria.texaspoker.application.activity;

import android.widget.PopupWindow;

/**
 * When the last game's result popup closes, the room-entry check it held back runs, and the
 * operation popup may show.
 */
class GameResultCloseListener implements PopupWindow.OnDismissListener {
	final HallActivity activity;

	GameResultCloseListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.gameResultShowing = false;
		if (activity.isFinishing())
			return;
		if (activity.pendingGameResult) {
			activity.pendingGameResult = false;
			activity.checkRoomEntry(1);
		}
		if (!activity.moreShown && !activity.isLoginEntry)
			activity.showMorePopup();
	}
}
