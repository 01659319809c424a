package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * Back from the emotion package manager: the tabs are rebuilt (new packages appear) and the main
 * page shows again.
 */
public class EmotionBackClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public EmotionBackClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.refreshEmotionTypes();
		window.showMainPage();
	}
}
