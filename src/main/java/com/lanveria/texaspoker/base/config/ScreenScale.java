package com.lanveria.texaspoker.base.config;

/**
 * Maps design units (800x480 landscape) to pixels. X and width follow the screen width, Y and
 * height the screen height, the rest scale uniformly.
 */
public class ScreenScale {

	public static int scaleX(int x) {
		return ScreenMetrics.x(x);
	}

	public static int scaleY(int y) {
		return ScreenMetrics.y(y);
	}

	public static int scaleWidth(int w) {
		return ScreenMetrics.x(w);
	}

	public static int scaleHeight(int h) {
		return ScreenMetrics.y(h);
	}

	public static int scaleVertical(int v) {
		return ScreenMetrics.y(v);
	}

	public static int scaleHeightAlt(int h) {
		return ScreenMetrics.y(h);
	}

	public static int scaleOffset(int v) {
		return ScreenMetrics.x(v);
	}

	public static int scaleInt(int v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scale(int v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scale(float v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scaleUniform(int v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scaleMargin(int v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scaleSize(int v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scaleSize(float v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scaleTextSize(int v) {
		return ScreenMetrics.uniform(v);
	}

	public static float scaleFloat(float v) {
		return v * ScreenMetrics.factor();
	}

	/** Parses a whole number; text that is not one gives 0. */
	public static long getLong(String s) {
		if (s == null) {
			return 0L;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public static int getInt(String s) {
		return ConfigParser.getInt(s);
	}
}
