package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.data.UserInfo;

/**
 * A long press in ChatPopupWindow's input box: while the player is banned from speaking it is
 * consumed (no pasting); otherwise the box's own copy/paste menu opens.
 */
public class InputLongClickListener implements View.OnLongClickListener {
	final ChatPopupWindow window;

	public InputLongClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public boolean onLongClick(View v) {
		return UserInfo.getInstance().getSpeechLimit() > 0L;
	}
}
