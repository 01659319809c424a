/*
 * Talks to the server about the user's goods. request fetches the list and turns the answer into
 * maps through parse; use asks the server to use one product. Both put their parameters in a
 * TreeMap, run a blocking PhpRequest with a 15 second timeout, and treat a nonzero code or a
 * missing json as failure. parse copies each object's non-null fields and then overwrites the
 * typed fields, so readers can cast them without checking.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * The user's goods (props) as rows of key/value maps, the form the goods and prop lists read:
 * productisuse Boolean, productId String, productType Integer, productSt Long, bsop_state Integer,
 * everything else as sent.
 */
public final class GoodsList {
	static final String LIST_METHOD = "Gifts.getUserPropList";
	static final String USE_METHOD = "Gifts.useProperty";

	private GoodsList() {
	}

	/** Runs on the calling (worker) thread; null when the request failed. */
	public static List<Map<String, Object>> request() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("type", 1);
		params.put("pg", 1);
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, LIST_METHOD, params, 15000);
		if (response.code != 0 || response.json == null) {
			return null;
		}
		// The list may be the ret array itself or ret.list; when neither is there the result is
		// null, the same as a failed request.
		JSONArray array = response.json.optJSONArray("ret");
		if (array == null) {
			array = JsonUtil.getArray(JsonUtil.getObject(response.json, "ret"), "list");
		}
		return array == null ? null : parse(array);
	}

	/** Uses a product; true when the server accepted. Runs on the calling (worker) thread. */
	public static boolean use(int productId, int type) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("pid", productId);
		params.put("type", type);
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, USE_METHOD, params, 15000);
		if (response.code != 0 || response.json == null) {
			return false;
		}
		// ret may be an object or a plain value: {"result":1}, 1 and "1" give true, while
		// {"result":0} gives false.
		Object ret = response.json.opt("ret");
		if (ret instanceof JSONObject) {
			return ((JSONObject) ret).optInt("result", 0) == 1;
		}
		return ret != null && "1".equals(String.valueOf(ret));
	}

	static List<Map<String, Object>> parse(JSONArray array) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			// Entries that are not objects are skipped, so the list can be shorter than the array.
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = json.opt(key);
				// JSON nulls are dropped, so such a key is absent rather than mapped to
				// JSONObject.NULL.
				if (value != null && value != JSONObject.NULL) {
					map.put(key, value);
				}
			}
			// These puts run after the copy and replace the raw values with fixed types and
			// defaults: productId "0", productType 0, productName "".
			map.put("productisuse", Boolean.valueOf(isTrue(json.opt("productisuse"))));
			map.put("productId", json.optString("productId", "0"));
			map.put("productType", Integer.valueOf(json.optInt("productType", 0)));
			map.put("productName", json.optString("productName", ""));
			// productSt and bsop_state are added only when the object has them, so readers must
			// handle their absence; a bsop_state that cannot be read as a number becomes 2.
			if (json.has("productSt")) {
				map.put("productSt", Long.valueOf(json.optLong("productSt", 0L)));
			}
			if (json.has("bsop_state")) {
				map.put("bsop_state", Integer.valueOf(json.optInt("bsop_state", 2)));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * Reads a Boolean as is, a number as true when nonzero, and otherwise only "1" or "true" in
	 * any case; e.g. "TRUE" gives true, while "yes" and null give false.
	 */
	private static boolean isTrue(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
	}
}
