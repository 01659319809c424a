package com.lanveria.entity.php;

import org.json.JSONObject;

/** Reads the PHP server's JSON answers, with a default for each missing or unreadable field. */
public class JSONUtil {

	/** The object, or null when the text is no JSON object. */
	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(JSONObject json, String key, String def) {
		return json == null ? def : json.optString(key, def);
	}

	public static int getInt(JSONObject json, String key, int def) {
		return json == null ? def : json.optInt(key, def);
	}

	public static long getLong(JSONObject json, String key, long def) {
		return json == null ? def : json.optLong(key, def);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}
}
