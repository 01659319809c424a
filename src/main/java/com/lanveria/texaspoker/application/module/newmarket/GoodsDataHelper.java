/*
 * All getters go through one private lookup. It returns null for a null list, an out-of-range
 * position, a row that is not a Map or a missing key. Each getter then converts that value: a
 * Number is used directly, and anything else is parsed from its text, so numeric strings still
 * read as numbers.
 */
package com.lanveria.texaspoker.application.module.newmarket;

import java.util.List;
import java.util.Map;

/**
 * Reads one field of a goods row (a Map of the server's goods fields) in a goods list. A missing
 * row or field gives "" / 0 / false.
 */
public class GoodsDataHelper {

	private static Object get(List list, int position, String key) {
		if (list == null || position < 0 || position >= list.size())
			return null;
		Object row = list.get(position);
		// A row that is not a Map is treated as missing.
		if (!(row instanceof Map))
			return null;
		return ((Map) row).get(key);
	}

	public static String getString(List list, int position, String key) {
		Object value = get(list, position, key);
		return value == null ? "" : String.valueOf(value);
	}

	public static int getInt(List list, int position, String key) {
		return getIntOrDefault(list, position, key, 0);
	}

	public static int getIntOrDefault(List list, int position, String key, int defValue) {
		Object value = get(list, position, key);
		// intValue truncates; for example, 3.9 gives 3.
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value != null) {
			try {
				// Parsing as a double first accepts decimal text, so " 12.7 " gives 12. Text that
				// is not a number gives defValue.
				return (int) Double.parseDouble(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
			}
		}
		return defValue;
	}

	public static long getLong(List list, int position, String key) {
		Object value = get(list, position, key);
		if (value instanceof Number)
			return ((Number) value).longValue();
		if (value != null) {
			try {
				// Whole numbers are parsed as long first so large values keep full precision.
				// Decimal text such as "5.5" falls back to double and gives 5.
				return Long.parseLong(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(String.valueOf(value).trim());
				} catch (NumberFormatException e2) {
				}
			}
		}
		return 0L;
	}

	/** true for true, a non-zero number, "true" or "1". */
	public static boolean getBoolean(List list, int position, String key) {
		Object value = get(list, position, key);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return ((Number) value).intValue() != 0;
		if (value != null) {
			String text = String.valueOf(value).trim();
			// Any other text, such as "yes" or "0", gives false.
			return "true".equalsIgnoreCase(text) || "1".equals(text);
		}
		return false;
	}
}
