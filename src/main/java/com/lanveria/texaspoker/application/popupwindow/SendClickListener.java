package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The send button of the room chat: sends the typed text and closes the chat.
 */
public class SendClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public SendClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		String text = window.contentEditText.getText().toString();
		if (text.trim().length() == 0 && (window.atNickname == null || window.atNickname.length() == 0)) {
			return;
		}
		window.sendMessage(text);
		window.close();
	}
}
