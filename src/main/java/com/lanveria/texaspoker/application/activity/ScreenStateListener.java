package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.ScreenObserver;

/**
 * Pauses the music while the screen is off and resumes it when the screen comes back on over a
 * screen that plays music.
 */
class ScreenStateListener implements ScreenObserver.ScreenStateListener {
	final LanveriaActivity<?> activity;

	ScreenStateListener(LanveriaActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void onScreenOn() {
		if (activity.isUiAvailable() && !(activity instanceof RoomActivity))
			LanveriaApp.getApplication().playMusic();
	}

	@Override
	public void onScreenOff() {
		LanveriaApp.getApplication().pauseMusic();
	}
}
