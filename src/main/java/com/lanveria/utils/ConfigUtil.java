/*
 * Converts coordinates from a 1280x720 design layout to the current GameActivity width and height,
 * rounding half away from zero. getW and getH are aliases of getX and getY.
 */
package com.lanveria.utils;

import com.lanveria.activity.GameActivity;

public class ConfigUtil {

	public static int getW(int x) {
		return getX(x);
	}

	public static int getH(int y) {
		return getY(y);
	}

	public static int getX(int x) {
		// Negative values are scaled as positives and then negated so rounding is symmetric: at
		// width 1920, x=3 gives 5 and x=-3 gives -5.
		return x >= 0 ? (int) ((GameActivity.mGameActivity.mWidth / 1280f) * x + 0.5) : -(int) ((GameActivity.mGameActivity.mWidth / 1280f)
				* (-x) + 0.5);
	}

	public static int getY(int y) {
		return y >= 0 ? (int) ((GameActivity.mGameActivity.mHeight / 720f) * y + 0.5) : -(int) ((GameActivity.mGameActivity.mHeight / 720f)
				* (-y) + 0.5);
	}
}
