package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The @ button of the room chat opens the list of players at the table.
 */
public class AtClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public AtClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.refreshAtPlayers();
		window.showAtPlayerPage();
	}
}
