/*
 * Parses a JSON array string into a list with one HashMap per element, keeping each value as
 * org.json returns it.
 */
package com.velvovio.paymentmainactivity_sms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the server's "list" field: a JSON array of records, each a map of its fields. */
public class JsonUtils {

	public static List<Map<String, Object>> parseList(String json) throws JSONException {
		// Throws JSONException if the text is not an array or an element is not an object. An
		// empty array gives an empty list.
		JSONArray array = new JSONArray(json);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				// Nested values stay as JSONArray or JSONObject, and a JSON null is stored as
				// JSONObject.NULL, not as Java null.
				map.put(key, item.get(key));
			}
			list.add(map);
		}
		return list;
	}
}
