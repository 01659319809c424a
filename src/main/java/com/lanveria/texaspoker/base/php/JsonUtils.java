/*
 * Forwards every call unchanged to the matching JsonUtil reader, so code using opt-style names
 * gets the same null checks and defaults.
 */
package com.lanveria.texaspoker.base.php;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * opt-style names for the null-safe readers of JsonUtil.
 */
public class JsonUtils {

	public static JSONObject optJSONObject(JSONObject json, String key) {
		return JsonUtil.getObject(json, key);
	}

	public static JSONArray optJSONArray(JSONObject json, String key) {
		return JsonUtil.getArray(json, key);
	}

	/**
	 * Unlike a plain type check, numeric text such as "7" still reads as 7.
	 */
	public static int optInt(JSONObject json, String key, int defValue) {
		return JsonUtil.getInt(json, key, defValue);
	}

	public static String optString(JSONObject json, String key, String defValue) {
		return JsonUtil.getString(json, key, defValue);
	}

	public static String optString(JSONArray array, int index, String defValue) {
		return JsonUtil.getString(array, index, defValue);
	}
}
