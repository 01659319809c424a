package com.lanveria.texaspoker.base.common;

/**
 * Log tag for an object: a String is the tag itself, anything else gives its class's simple name.
 */
final class LogTags {

	private LogTags() {
	}

	static String of(Object o) {
		if (o == null) {
			return "Lanveria";
		}
		if (o instanceof String) {
			return (String) o;
		}
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		String name = c.getSimpleName();
		return name.length() == 0 ? c.getName() : name;
	}

	static String text(Object o) {
		return o == null ? "null" : String.valueOf(o);
	}
}
