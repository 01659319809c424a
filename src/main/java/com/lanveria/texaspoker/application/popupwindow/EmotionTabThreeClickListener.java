/*
 * Shows the third built-in emotion set: the tab is selected, type 2 is stored as the last emotion
 * type, and the grid items become codes 201 and up.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.config.EmojiConfig;

/**
 * The third built-in emotion tab of the room chat.
 */
public class EmotionTabThreeClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public EmotionTabThreeClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		EmotionTabOneClickListener.showEmotionSet(window, v, 2, EmojiConfig.tertiaryExpressionIds);
	}
}
