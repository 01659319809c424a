package com.lanveria.texaspoker.base.common;

/**
 * Back-key / click debounce for activities: true when less than 500 ms passed since the last
 * accepted one.
 */
public class ClickFilter {

	private static final CountdownGate gate = new CountdownGate(500L);

	public static synchronized boolean isFastClick() {
		return !gate.isOpen();
	}
}
