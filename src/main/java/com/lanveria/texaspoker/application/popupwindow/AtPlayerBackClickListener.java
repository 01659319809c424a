package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * Back from the @ page to the main page of the room chat.
 */
public class AtPlayerBackClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public AtPlayerBackClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.showMainPage();
	}
}
