package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/** The server closed the room: the player is told and leaves. */
class RoomClosedRunnable implements Runnable {
	final Battle100Activity activity;

	RoomClosedRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
		activity.finish();
	}
}
