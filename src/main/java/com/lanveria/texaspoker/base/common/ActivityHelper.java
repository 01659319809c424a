package com.lanveria.texaspoker.base.common;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Prepares an entry screen: the volume keys control the game sound, and the display size used
 * for scaling is read again.
 */
public class ActivityHelper {

	public void attach(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayHelper.init();
	}
}
