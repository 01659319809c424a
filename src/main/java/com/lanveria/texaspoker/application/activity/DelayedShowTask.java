package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;

/**
 * Retries showing a registered popup once the room view is ready (see showPopupWindow).
 */
class DelayedShowTask extends ActivityMessage {
	final LanveriaActivity<?> activity;
	final int id;
	final int gravity;
	final int x;
	final int y;
	final boolean dimBackground;

	DelayedShowTask(LanveriaActivity<?> activity, int what, Object obj, int id, int gravity, int x, int y, boolean dimBackground) {
		super(what, obj);
		this.activity = activity;
		this.id = id;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
		this.dimBackground = dimBackground;
	}

	@Override
	public void onMsg(int what, Object obj) {
		PopupWindowBase<?> popupWindow = activity.getPopupWindow(id);
		// A popup closed in the meantime is no longer registered and is not shown.
		if (popupWindow != null && !popupWindow.isShowing())
			activity.showPopupWindow(id, popupWindow, gravity, x, y, dimBackground);
	}
}
