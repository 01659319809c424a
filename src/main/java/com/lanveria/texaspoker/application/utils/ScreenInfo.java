package com.lanveria.texaspoker.application.utils;

import com.lanveria.texaspoker.base.config.ScreenMetrics;

/**
 * Screen class of the device by its longer side: 0 = small (below 800 px), 1 = normal,
 * 2 = large (1280 px and more).
 */
public class ScreenInfo {
	public static int screenType = detect();

	private static int detect() {
		int w = ScreenMetrics.getWidth();
		if (w >= 1280)
			return 2;
		if (w >= 800)
			return 1;
		return 0;
	}
}
