package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * A quick message (its tag is the text) is sent at once and the chat closes.
 */
public class QuickMessageClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public QuickMessageClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		Object text = v.getTag();
		if (text == null) {
			return;
		}
		window.sendMessage(text.toString());
		window.close();
	}
}
