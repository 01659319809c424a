// Part of the PHP stand-in (see PhpStandIn): the shop's method (Goods.get), answered from its data
// file shop-data.json beside this file: the goods of the type asked for; and the ingot centre's
// (Ingot.*): the player's ingots, prizes, ingot tasks and exchange records, kept in the player;
// and the events' redeem codes (Act.exchangeCode), each good once for a player.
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
		if ("Act.exchangeCode".equals(method)) {
			return redeem(player, param.optString("code"));
		}
		if (method.startsWith("Ingot.") && !player.has("ingot")) {
			player.put("ingot", data.getLong("startIngot")).put("ingotRecords", new JSONArray());
		}
		if ("Ingot.getUserIngot".equals(method)) {
			return ingots(player);
		} else if ("Ingot.getPrizeList".equals(method)) {
			return ingots(player).put("notice", data.getString("ingotNotice")).put("list", data.getJSONArray("prizes"));
		} else if ("Ingot.getTaskList".equals(method)) {
			return new JSONObject().put("notice", data.getString("ingotNotice")).put("list", data.getJSONArray("ingotTasks"));
		} else if ("Ingot.getRecordList".equals(method)) {
			return new JSONObject().put("list", player.getJSONArray("ingotRecords"));
		} else if ("Ingot.exchangePrize".equals(method)) {
			return exchange(player, param.optString("id"));
		}
		return null;
	}

	/** result 1: the code's chips go to the player; -1: an unknown code or one already used. */
	private JSONObject redeem(JSONObject player, String code) throws JSONException {
		JSONObject reward = data.getJSONObject("redeemCodes").optJSONObject(code);
		JSONArray used = player.optJSONArray("usedCodes");
		if (used == null) {
			player.put("usedCodes", used = new JSONArray());
		}
		if (reward == null || used.toString().contains("\"" + code + "\"")) {
			return new JSONObject().put("result", -1).put("msg", "This code is not valid.").put("type", 0);
		}
		used.put(code);
		player.put("mmoney", player.optLong("mmoney") + reward.getLong("chips"));
		return new JSONObject().put("result", 1).put("msg", reward.getString("msg")).put("type", 1);
	}

	private JSONObject ingots(JSONObject player) throws JSONException {
		return new JSONObject().put("ingot", player.getLong("ingot")).put("todayIngot", data.getLong("todayIngot"));
	}

	/** result 1: exchanged (ingots down, a record added); -1: too few ingots; -4: no such prize. */
	private JSONObject exchange(JSONObject player, String id) throws JSONException {
		JSONArray prizes = data.getJSONArray("prizes");
		for (int i = 0; i < prizes.length(); i++) {
			JSONObject prize = prizes.getJSONObject(i);
			if (prize.getString("id").equals(id)) {
				long price = prize.getLong("price");
				if (player.getLong("ingot") < price) {
					return ingots(player).put("result", -1);
				}
				player.put("ingot", player.getLong("ingot") - price);
				player.put("mmoney", player.optLong("mmoney") + prize.optLong("chips"));
				player.getJSONArray("ingotRecords").put(new JSONObject().put("name", prize.getString("name"))
						.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())).put("num", price));
				return ingots(player).put("result", 1);
			}
		}
		return ingots(player).put("result", -4);
	}
}
