package com.lanveria.texaspoker.base.common;

/**
 * Device quirks.
 */
public class DeviceUtil {

	/**
	 * Drawables from the same resource share their state, so a colour filter set on one shows on
	 * every view using that resource unless the drawable is mutated first. Always true.
	 */
	public static boolean isMutateNeeded() {
		return true;
	}
}
