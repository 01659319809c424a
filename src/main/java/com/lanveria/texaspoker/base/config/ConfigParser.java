package com.lanveria.texaspoker.base.config;

/**
 * Lenient number parsing for values that arrive as text (push payloads, configs).
 */
public class ConfigParser {

	/** "12" gives 12; null, empty or non-numeric text gives 0. */
	public static int getInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
