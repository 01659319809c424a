/*
 * Shows the second built-in emotion set: the tab is selected, type 1 is stored as the last emotion
 * type, and the grid items become codes 101 and up.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.config.EmojiConfig;

/**
 * The second built-in emotion tab of the room chat.
 */
public class EmotionTabTwoClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public EmotionTabTwoClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		EmotionTabOneClickListener.showEmotionSet(window, v, 1, EmojiConfig.secondaryExpressionIds);
	}
}
