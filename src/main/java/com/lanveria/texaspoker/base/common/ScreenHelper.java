package com.lanveria.texaspoker.base.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window modes of a screen: 0 normal, 1 keep the screen on (game table), 2 keep it on and hide
 * the status bar.
 */
public class ScreenHelper {

	public static void setScreenMode(Activity activity, int mode) {
		if (activity == null) {
			return;
		}
		if (mode == 0) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return;
		}
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mode == 2) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
