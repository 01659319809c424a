// Part of the PHP stand-in (see PhpStandIn): the shop's method (Goods.get), answered from its data
// file shop-data.json beside this file: the goods of the type asked for.
package com.lanveria.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

class ShopMethods {
	static final File DATA = new File("stubs/com/lanveria/standin/shop-data.json");

	private final JSONObject data;

	ShopMethods() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
	}

	/** The answer's "ret" for one of these methods, or null when the method isn't one of them. */
	Object answer(String method, JSONObject param, JSONObject player) throws JSONException {
		if ("Goods.get".equals(method)) {
			JSONArray goods = data.getJSONArray("goods");
			JSONArray list = new JSONArray();
			for (int i = 0; i < goods.length(); i++) {
				if (goods.getJSONObject(i).optInt("type") == param.optInt("type")) {
					list.put(goods.getJSONObject(i));
				}
			}
			return new JSONObject().put("list", list);
		}
		return null;
	}
}
