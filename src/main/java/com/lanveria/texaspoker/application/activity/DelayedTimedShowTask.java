package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;

/**
 * Retries showing a popup opened with an auto-close time; its AutoClosePopupTask is already
 * scheduled.
 */
class DelayedTimedShowTask extends ActivityMessage {
	final LanveriaActivity<?> activity;
	final int id;
	final int gravity;
	final int x;
	final int y;
	final boolean dimBackground;

	DelayedTimedShowTask(LanveriaActivity<?> activity, int what, Object obj, int id, int gravity, int x, int y, boolean dimBackground) {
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
		if (popupWindow != null && !popupWindow.isShowing())
			activity.showPopupWindow(id, popupWindow, gravity, x, y, dimBackground);
	}
}
