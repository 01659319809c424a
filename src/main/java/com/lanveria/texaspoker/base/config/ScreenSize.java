package com.lanveria.texaspoker.base.config;

/**
 * Screen size in pixels, landscape (width is the longer side).
 */
public class ScreenSize {

	public static int getWidth() {
		return ScreenMetrics.getWidth();
	}

	public static int getHeight() {
		return ScreenMetrics.getHeight();
	}

	/** For example "1280*720". */
	public static String getResolution() {
		return getWidth() + "*" + getHeight();
	}
}
