package com.lanveria.customer.service.client.mqttv3.util;

/**
 * 字符串处理工具类
 * 
 */
public final class Strings {

	private static final int INDEX_NOT_FOUND = -1;

	private Strings() {
	}

	/**
	 * A null set of search characters never matches; an empty cs or empty set is handled in the
	 * overload.
	 */
	public static boolean containsAny(final CharSequence cs,
			final CharSequence searchChars) {
		if (searchChars == null) {
			return false;
		}
		return containsAny(cs, Strings.toCharArray(searchChars));
	}

	public static boolean containsAny(final CharSequence cs,
			final char[] searchChars) {
		if (isEmpty(cs) || isEmpty(searchChars)) {
			return false;
		}
		final int csLength = cs.length();
		final int searchLength = searchChars.length;
		final int csLast = csLength - 1;
		final int searchLast = searchLength - 1;
		for (int i = 0; i < csLength; i++) {
			final char ch = cs.charAt(i);
			for (int j = 0; j < searchLength; j++) {
				if (searchChars[j] == ch) {
					// A high surrogate counts only as half of a pair: it matches if the next
					// search char also equals the next char of cs, or if it is the last search
					// char.
					if (!Character.isHighSurrogate(ch) || j == searchLast
							|| i < csLast
							&& searchChars[j + 1] == cs.charAt(i + 1)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static int countMatches(final CharSequence str,
			final CharSequence sub) {
		if (isEmpty(str) || isEmpty(sub)) {
			return 0;
		}
		int count = 0;
		int idx = 0;
		// Matches do not overlap because idx jumps past each hit: "aaaa" with "aa" gives 2, not 3.
		while ((idx = indexOf(str, sub, idx)) != INDEX_NOT_FOUND) {
			count++;
			idx += sub.length();
		}
		return count;
	}

	/**
	 * A null str matches only a null array. Elements of ar must not be null.
	 */
	public static boolean equalsAny(CharSequence str, CharSequence[] ar) {
		boolean res = str == null ? ar == null : false;
		if (ar != null) {
			for (int i = 0; i < ar.length; i++) {
				res = res || ar[i].equals(str);
			}
		}
		return res;
	}

	private static int indexOf(final CharSequence cs,
			final CharSequence searchChar, int start) {
		return cs.toString().indexOf(searchChar.toString(), start);
	}

	public static boolean isEmpty(final CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	private static boolean isEmpty(final char[] src) {
		return src == null || src.length == 0;
	}

	private static char[] toCharArray(final CharSequence src) {
		if (src instanceof String) {
			return ((String) src).toCharArray();
		}
		int len = src.length();
		char[] dest = new char[src.length()];
		for (int i = 0; i < len; i++) {
			dest[i] = src.charAt(i);
		}
		return dest;
	}
}
