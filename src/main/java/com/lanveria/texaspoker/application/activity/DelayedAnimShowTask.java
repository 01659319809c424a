/*
 * Shows a registered popup with its animation when its message arrives, posting itself again every
 * 300 ms until the room is ready. The popup is looked up by id on each run, so one closed in the
 * meantime is skipped. The other fields are handed unchanged to showWithAnimation.
 */
package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;

/**
 * Retries showing a popup with its animation until the room view is ready and the last room
 * action is at least 300 ms old.
 */
class DelayedAnimShowTask extends ActivityMessage {
	final LanveriaActivity<?> activity;
	final int id;
	final int gravity;
	final int x;
	final int y;
	final boolean dimBackground;
	final int animationStyle;
	final boolean[] flags;

	DelayedAnimShowTask(LanveriaActivity<?> activity, int what, Object obj, int id, int gravity, int x, int y, boolean dimBackground, int animationStyle, boolean[] flags) {
		super(what, obj);
		this.activity = activity;
		this.id = id;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
		this.dimBackground = dimBackground;
		this.animationStyle = animationStyle;
		this.flags = flags;
	}

	@Override
	public void onMsg(int what, Object obj) {
		PopupWindowBase<?> popupWindow = activity.getPopupWindow(id);
		if (activity.isFinishing() || popupWindow == null || popupWindow.isShowing())
			return;
		try {
			RoomActivity room = (RoomActivity) popupWindow.getActivity();
			// Example: a last action at 1000 ms and a current time of 1200 ms gives 200 ms, under
			// 300, so the task posts again. A lastActionTime of 0 means there was no action, and
			// the popup shows at once.
			if (room.currentHook.isViewReady && (room.lastActionTime == 0L || System.currentTimeMillis() - room.lastActionTime >= 300L))
				popupWindow.showWithAnimation(gravity, x, y, dimBackground, animationStyle, flags);
			else
				post(300L);
		} catch (ClassCastException ex) {
			popupWindow.showWithAnimation(gravity, x, y, dimBackground, animationStyle, flags);
		}
	}
}
