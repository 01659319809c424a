package com.lanveria.texaspoker.base.config;

/**
 * Design-unit (800x480) to pixel conversion per axis.
 */
public class DpUtil {

	public static int scaleX(int x) {
		return ScreenMetrics.x(x);
	}

	public static int scaleY(int y) {
		return ScreenMetrics.y(y);
	}
}
