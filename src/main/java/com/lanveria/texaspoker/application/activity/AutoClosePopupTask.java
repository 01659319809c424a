package com.lanveria.texaspoker.application.activity;

/**
 * Closes a popup when its display time is over.
 */
class AutoClosePopupTask extends ActivityMessage {
	final LanveriaActivity<?> activity;
	final int id;

	AutoClosePopupTask(LanveriaActivity<?> activity, int what, Object obj, int id) {
		super(what, obj);
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void onMsg(int what, Object obj) {
		activity.closePopupWindow(id);
	}
}
