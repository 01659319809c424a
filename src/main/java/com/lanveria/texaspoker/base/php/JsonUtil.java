/*
 * Turns PHP reply text into a JSONObject with parseJsonObject, then lets callers walk it with
 * getObject, getArray and getObjectAt and read leaves with getString, getInt and getLong. Every
 * method checks its inputs first, so calls can be chained: a null from one step makes each later
 * step return null or the caller's default. The number readers accept values sent as numbers or as
 * numeric text.
 */
package com.lanveria.texaspoker.base.php;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe readers for PHP replies: a null object or a missing or mistyped member gives the
 * default, never an exception.
 */
public class JsonUtil {

	/** Parses text as a JSON object; null or invalid text gives null. */
	public static JSONObject parseJsonObject(String text) {
		// Null text returns at once, before trim could throw.
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		// some servers put a byte order mark in front of the reply
		if (trimmed.length() > 0 && trimmed.charAt(0) == '\uFEFF') {
			trimmed = trimmed.substring(1);
		}
		// Text that does not open with '{' is rejected without parsing, so a top-level array such
		// as "[1]" or a plain word also gives null.
		if (!trimmed.startsWith("{")) {
			return null;
		}
		try {
			return new JSONObject(trimmed);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The object member key of the reply text body. */
	public static JSONObject getJsonObject(String body, String key) {
		// Unparsable body gives a null object, which getObject turns into null.
		return getObject(parseJsonObject(body), key);
	}

	public static JSONObject getJsonObject(JSONObject json, String key) {
		return getObject(json, key);
	}

	public static JSONObject getObject(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONObject(key);
	}

	public static JSONArray getArray(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONArray(key);
	}

	public static JSONObject getObjectAt(JSONArray array, int index) {
		if (array == null || index < 0 || index >= array.length()) {
			return null;
		}
		return array.optJSONObject(index);
	}

	public static String getString(JSONObject json, String key, String defValue) {
		// The isNull check makes an explicit JSON null give defValue rather than the text "null";
		// other values come back as text, e.g. 5 as "5".
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return defValue;
		}
		return json.optString(key, defValue);
	}

	public static String getString(JSONArray array, int index, String defValue) {
		if (array == null || index < 0 || index >= array.length() || array.isNull(index)) {
			return defValue;
		}
		return array.optString(index, defValue);
	}

	public static int getInt(JSONObject json, String key, int defValue) {
		if (json == null || key == null || !json.has(key)) {
			return defValue;
		}
		Object value = json.opt(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		// Numeric text goes through double, so "12.7" gives 12 and " 3 " gives 3; a JSON null
		// becomes "null", fails to parse and gives defValue.
		try {
			return (int) Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static long getLong(JSONObject json, String key, long defValue) {
		if (json == null || key == null || !json.has(key)) {
			return defValue;
		}
		Object value = json.opt(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		String text = String.valueOf(value).trim();
		try {
			// Integer parsing comes first so ids above 2^53 keep every digit; text such as "1.5e3"
			// falls through to the double parse and gives 1500.
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				return defValue;
			}
		}
	}
}
