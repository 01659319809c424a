package com.lanveria.texaspoker.base.php;

import org.json.JSONObject;

/**
 * Reads a member object straight from a PHP reply text.
 */
public class PhpJsonUtil {

	public static JSONObject getJsonObject(String body, String key) {
		return JsonUtil.getJsonObject(body, key);
	}
}
