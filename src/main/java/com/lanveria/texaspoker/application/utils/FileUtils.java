package com.lanveria.texaspoker.application.utils;

/**
 * Null/emptiness checks used before file and view work.
 */
public class FileUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** A class reference is "empty" when it is null. */
	public static boolean isEmpty(Class<?> c) {
		return c == null;
	}

	public static boolean isEmpty(java.util.Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmptyMap(java.util.Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** Text that is null, blank or the word "null". */
	public static boolean isEmptyText(String s) {
		return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isNull(Object o) {
		return o == null;
	}
}
