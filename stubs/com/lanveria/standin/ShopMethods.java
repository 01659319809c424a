// Part of the PHP stand-in (see PhpStandIn): the shop's method (Goods.get), answered from its data
// file shop-data.json beside this file: the goods of the type asked for; and the ingot centre's
// (Ingot.*): the player's ingots, prizes, ingot tasks and exchange records, kept in the player;
// the events' redeem codes (Act.exchangeCode), each good once for a player; and the tournaments'
// SNG and MTT lists, with sign-up and cancel (the fee is taken and given back); the player's props
// (Gifts.*, those of the data file at first), one put in use at a time for its kind; the interactive
// props sent to a player at the table (Props.getInteractProps, Gifts.useInterProp: the price is
// taken from the sender's money); and, standing in
// for the billing service at pay_order.php, an order that is never paid; the points match's points
// and what they change for (Misc.getUserField with its fields 1|2|8); the PC client's login by QR
// code (Members.getPcLoginState, Members.pcLoginScan), kept in the player.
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
		if ("Tables.getMatchZoneTables".equals(method)) {
			JSONArray list = new JSONArray(data.getJSONArray("mtt").toString());
			for (int i = 0; i < list.length(); i++) {
				list.getJSONObject(i).put("signed", signed(player).toString().contains("\"" + list.getJSONObject(i).getString("matchid") + "\"") ? 1 : 0);
				// a match starts its lefttime seconds from now
				list.getJSONObject(i).put("stime", String.valueOf(System.currentTimeMillis() / 1000L + list.getJSONObject(i).optLong("lefttime")));
			}
			return new JSONObject().put("tabs", new JSONArray()).put("list", list);
		} else if ("Tables.getSngtablesInfo".equals(method)) {
			return new JSONObject().put("notice", data.getString("sngNotice")).put("list", data.getJSONArray("sng"));
		} else if ("Match.signUp".equals(method) || "Match.cancelSignUp".equals(method)) {
			return signUp(player, param.optString("matchid"), "Match.signUp".equals(method));
		}
		if (method.startsWith("Gifts.") && !player.has("props")) {
			player.put("props", new JSONArray(data.getJSONArray("startProps").toString()));
		}
		if ("Gifts.getUserPropList".equals(method)) {
			return new JSONObject().put("list", player.getJSONArray("props"));
		} else if ("Gifts.useProperty".equals(method)) {
			return useProp(player.getJSONArray("props"), param.optString("pid"));
		} else if ("Props.getInteractProps".equals(method)) {
			return data.getJSONObject("interactProps");
		} else if ("Gifts.useInterProp".equals(method)) {
			return sendInterProp(player, param.optInt("pid"));
		}
		if ("Members.getPcLoginState".equals(method)) {
			return new JSONObject().put("state", player.optInt("pcLogin"));
		} else if ("Members.pcLoginScan".equals(method)) {
			return pcLogin(player, param.optString("code"), param.optInt("status"));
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

	private static JSONArray signed(JSONObject player) throws JSONException {
		if (!player.has("signedMatches")) {
			player.put("signedMatches", new JSONArray());
		}
		return player.getJSONArray("signedMatches");
	}

	/** result 1: signed up (the fee taken) or cancelled (given back); 0: too little money, or nothing to cancel. */
	private JSONObject signUp(JSONObject player, String matchId, boolean signUp) throws JSONException {
		JSONArray mtt = data.getJSONArray("mtt");
		JSONArray signed = signed(player);
		for (int i = 0; i < mtt.length(); i++) {
			JSONObject match = mtt.getJSONObject(i);
			if (match.getString("matchid").equals(matchId)) {
				int at = signed.toString().contains("\"" + matchId + "\"") ? indexOf(signed, matchId) : -1;
				long fee = match.optLong("fee");
				if (signUp ? at >= 0 || player.optLong("mmoney") < fee : at < 0) {
					return new JSONObject().put("result", 0);
				}
				if (signUp) {
					signed.put(matchId);
				} else {
					signed.remove(at);
				}
				player.put("mmoney", player.optLong("mmoney") + (signUp ? -fee : fee));
				return new JSONObject().put("result", 1).put("money", player.optLong("mmoney"));
			}
		}
		return new JSONObject().put("result", 0);
	}

	private static int indexOf(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.optString(i))) {
				return i;
			}
		}
		return -1;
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

	/** result 1: the prop is in use, and the other props of its kind are not; 0: no such prop. */
	private static JSONObject useProp(JSONArray props, String pid) throws JSONException {
		JSONObject used = null;
		for (int i = 0; i < props.length(); i++) {
			if (props.getJSONObject(i).getString("productId").equals(pid)) {
				used = props.getJSONObject(i);
			}
		}
		if (used == null) {
			return new JSONObject().put("result", 0);
		}
		for (int i = 0; i < props.length(); i++) {
			if (props.getJSONObject(i).optInt("productType") == used.optInt("productType")) {
				props.getJSONObject(i).put("productisuse", props.getJSONObject(i) == used ? 1 : 0);
			}
		}
		return new JSONObject().put("result", 1);
	}

	/** result 1: the interactive prop is sent to a player at the table, its price taken; 0: no such prop, or too little money. */
	private JSONObject sendInterProp(JSONObject player, int pid) throws JSONException {
		JSONArray props = data.getJSONObject("interactProps").getJSONArray("default");
		for (int i = 0; i < props.length(); i++) {
			long price = props.getJSONObject(i).getLong("price");
			if (props.getJSONObject(i).getInt("id") == pid && player.optLong("mmoney") >= price) {
				player.put("mmoney", player.optLong("mmoney") - price);
				return new JSONObject().put("result", 1).put("money", player.optLong("mmoney"));
			}
		}
		return new JSONObject().put("result", 0);
	}

	/** The points match's answer to Misc.getUserField with fields 1|2|8, or null for other fields. */
	Object points(String method, JSONObject param, JSONObject player) throws JSONException {
		if (!"Misc.getUserField".equals(method) || param.optLong("fields") != 11) {
			return null;
		}
		if (!player.has("integral")) {
			player.put("integral", data.getLong("startIntegral"));
		}
		return new JSONObject().put("integral", player.getLong("integral")).put("desc", data.getString("integralNotice"))
				.put("list", data.getJSONArray("integralItems"));
	}

	/**
	 * A PC login's code scanned (status 0: waiting for the player's confirmation, state 3), confirmed
	 * (1: the PC is logged in, state 1), cancelled (2) or the PC logged out (3): state 0. A code
	 * that is not a PC login's, or a confirmation of another code, is refused.
	 */
	private JSONObject pcLogin(JSONObject player, String code, int status) throws JSONException {
		boolean scan = status == 0 && code.startsWith(data.getString("pcLoginPrefix"));
		if (status == 0 && !scan || status == 1 && !code.equals(player.optString("pcCode"))) {
			return new JSONObject().put("result", 0).put("msg", data.getString("pcLoginRefused"));
		}
		player.put("pcCode", scan ? code : "").put("pcLogin", scan ? 3 : status == 1 ? 1 : 0);
		return new JSONObject().put("result", 1).put("state", player.getInt("pcLogin"));
	}

	/** The billing service's answer to an order: not paid (pay type 0), with its message. */
	JSONObject payOrder() throws JSONException {
		return new JSONObject().put("payType", 0).put("msg", data.getString("unpaid"));
	}
}
