package com.lanveria.texaspoker.base.common;

import android.os.SystemClock;

/**
 * Drops repeated taps: a click within the interval of the previous accepted one counts as fast.
 */
public class ClickGuard {

	private static final long FAST_INTERVAL_MS = 800L;
	private static final long RAPID_INTERVAL_MS = 500L;

	private static long lastFastClick;
	private static long lastRapidClick;

	/** True when less than 800 ms passed since the last click that was let through. */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastFastClick != 0 && now - lastFastClick < FAST_INTERVAL_MS) {
			return true;
		}
		lastFastClick = now;
		return false;
	}

	/** Same rule with a 500 ms interval. */
	public static synchronized boolean isRapidClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastRapidClick != 0 && now - lastRapidClick < RAPID_INTERVAL_MS) {
			return true;
		}
		lastRapidClick = now;
		return false;
	}
}
