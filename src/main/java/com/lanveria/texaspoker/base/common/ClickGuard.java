package com.lanveria.texaspoker.base.common;

/**
 * Drops repeated taps: a click within the interval of the previous accepted one counts as fast.
 */
public class ClickGuard {

	private static final CountdownGate fastGate = new CountdownGate(800L);
	private static final CountdownGate rapidGate = new CountdownGate(500L);

	/** True when less than 800 ms passed since the last click that was let through. */
	public static synchronized boolean isFastClick() {
		return !fastGate.isOpen();
	}

	/** Same rule with a 500 ms interval. */
	public static synchronized boolean isRapidClick() {
		return !rapidGate.isOpen();
	}
}
