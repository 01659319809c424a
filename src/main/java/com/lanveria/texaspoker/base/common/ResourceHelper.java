package com.lanveria.texaspoker.base.common;

/**
 * Debounce for the activity centre's buttons: true when less than 1 s passed since the last
 * accepted click.
 */
public class ResourceHelper {

	private static final CountdownGate gate = new CountdownGate(1000L);

	public static synchronized boolean isFastClick() {
		return !gate.isOpen();
	}
}
