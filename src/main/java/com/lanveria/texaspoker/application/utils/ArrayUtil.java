package com.lanveria.texaspoker.application.utils;

/**
 * Emptiness checks for strings and arrays.
 */
public class ArrayUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
