package com.lanveria.texaspoker.base.common;

import com.lanveria.texaspoker.base.config.ScreenMetrics;

/**
 * Re-reads the display size (e.g. after a rotation or on a new screen) for the design-unit
 * scaling of ScreenScale and friends.
 */
public class DisplayHelper {

	public static void init() {
		ScreenMetrics.refresh();
	}
}
