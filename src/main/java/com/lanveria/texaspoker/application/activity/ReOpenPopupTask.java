/*
 * A message run later on the screen's handler that puts a room popup back, reusing the gravity,
 * offsets and dim setting stored on the popup itself.
 */
package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;

/**
 * Shows again, in a room, a popup that onPause closed.
 */
class ReOpenPopupTask extends ActivityMessage {
	final LanveriaActivity<?> activity;
	final int id;
	final PopupWindowBase<?> popupWindow;

	ReOpenPopupTask(LanveriaActivity<?> activity, int what, Object obj, int id, PopupWindowBase<?> popupWindow) {
		super(what, obj);
		this.activity = activity;
		this.id = id;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onMsg(int what, Object obj) {
		// Nothing happens if the screen is closing, the popup is already showing, or id now maps
		// to a different popup.
		if (activity.isFinishing() || popupWindow.isShowing() || activity.getPopupWindow(id) != popupWindow)
			return;
		activity.showPopupWindow(id, popupWindow, popupWindow.gravity, popupWindow.x, popupWindow.y, popupWindow.dimBackground);
	}
}
