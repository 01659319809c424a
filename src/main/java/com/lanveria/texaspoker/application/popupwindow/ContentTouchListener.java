package com.lanveria.texaspoker.application.popupwindow;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the input box of the room chat shows the main page (the input lives there) and lets
 * the box take the focus.
 */
public class ContentTouchListener implements View.OnTouchListener {
	final RoomChatPopupWindow window;

	public ContentTouchListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			window.showMainPage();
			v.requestFocus();
		}
		return false;
	}
}
