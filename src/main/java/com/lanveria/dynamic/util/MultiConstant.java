/*
 * Holds the log tag passed to both Log.i calls in DynamicZIPUtil.
 */
package com.lanveria.dynamic.util;

public class MultiConstant {
	public final static String TAG = "MultiDexUtil";
}
