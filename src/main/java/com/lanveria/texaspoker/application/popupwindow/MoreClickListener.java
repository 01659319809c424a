package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The "more" button of the room chat opens the emotion package manager.
 */
public class MoreClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public MoreClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.refreshEmotionList();
		window.showEmotionManagerPage();
	}
}
