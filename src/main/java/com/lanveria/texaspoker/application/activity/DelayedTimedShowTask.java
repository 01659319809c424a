package com.lanveria.texaspoker.application.activity;

/**
 * Retries showing a popup opened with an auto-close time; its AutoClosePopupTask is already
 * scheduled.
 */
class DelayedTimedShowTask extends DelayedShowTask {

	DelayedTimedShowTask(LanveriaActivity<?> activity, int what, Object obj, int id, int gravity, int x, int y, boolean dimBackground) {
		super(activity, what, obj, id, gravity, x, y, dimBackground);
	}
}
