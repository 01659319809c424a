package com.lanveria.texaspoker.application.popupwindow;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed text of the room chat so that it is still there when the chat opens again;
 * when the @ prefix is deleted, the @ target is dropped too.
 */
public class ContentTextWatcher implements TextWatcher {
	final RoomChatPopupWindow window;

	public ContentTextWatcher(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (window.atNickname != null && window.atNickname.length() > 0 && !text.startsWith("@" + window.atNickname)) {
			window.atNickname = "";
		}
		com.lanveria.texaspoker.application.data.AppChannel.getInstance().pendingChatText = text.startsWith("@") ? "" : text;
	}
}
