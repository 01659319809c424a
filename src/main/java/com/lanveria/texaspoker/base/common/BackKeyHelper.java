package com.lanveria.texaspoker.base.common;

/**
 * Whether the back key takes the framework's default path. Off by default: activities then call
 * onBackPressed themselves once per press (on key down), so popups can close first.
 */
public class BackKeyHelper {

	private static final boolean defaultBackHandling = false;

	public static boolean isDefaultBackHandling() {
		return defaultBackHandling;
	}

}
