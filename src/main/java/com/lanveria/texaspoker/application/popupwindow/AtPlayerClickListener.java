package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * A player of the @ page (its tag is the name) becomes the @ target; the main page shows again.
 */
public class AtPlayerClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public AtPlayerClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		Object name = v.getTag();
		if (name == null) {
			return;
		}
		atPlayer(window, name);
	}

	/** Puts "@name " into the input box and shows the main page again. */
	static void atPlayer(RoomChatPopupWindow window, Object name) {
		window.atNickname = "";
		window.contentEditText.setText("@" + name + " ");
		window.contentEditText.setSelection(window.contentEditText.getText().length());
		window.showMainPage();
	}
}
