// Part of the PHP stand-in (see PhpStandIn): what a player plays in the hall, kept in the player's
// record: the tutorial's rewards (Gifts.playTask: type 0 tells whether they are open and what each
// right answer pays, types 1 to 3 claim that answer's reward once) and the slot machine
// (Slots.playSlots: the bet is taken, three reels of six symbols turn, three equal symbols pay 10
// times the bet and two equal twice, and the win is added).
package com.lanveria.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

class PlayMethods {
	/** What the right answers of the tutorial's three questions pay; the fourth reward is paid by nothing. */
	static final long[] TUTORIAL_REWARDS = { 1000, 2000, 3000, 0 };
	/** The slot machine's symbols on each reel (MusicPopup's A, K, Q, J, 10, 7). */
	static final int SLOT_SYMBOLS = 6;

	private final Random random = new Random();

	/** The answer's "ret" for one of these methods, or null when the method isn't one of them. */
	Object answer(String method, JSONObject param, JSONObject player) throws JSONException {
		if ("Gifts.playTask".equals(method)) {
			return tutorialReward(player, param.optInt("type"));
		} else if ("Slots.playSlots".equals(method)) {
			return spin(player, param.optLong("bet"));
		}
		return null;
	}

	/** result 1: the rewards are open (type 0) or the reward is taken (1 to 3, its money added); else 0. */
	private static JSONObject tutorialReward(JSONObject player, int type) throws JSONException {
		JSONArray taken = player.optJSONArray("tutorialRewards");
		if (taken == null) {
			player.put("tutorialRewards", taken = new JSONArray());
		}
		if (type == 0) {
			JSONObject ret = new JSONObject().put("result", taken.length() < 3 ? 1 : 0);
			for (int i = 0; i < TUTORIAL_REWARDS.length; i++) {
				ret.put("reward" + (i + 1), TUTORIAL_REWARDS[i]);
			}
			return ret;
		}
		if (type < 1 || type > 3 || taken.toString().contains("" + type)) {
			return new JSONObject().put("result", 0);
		}
		taken.put(type);
		long money = TUTORIAL_REWARDS[type - 1];
		player.put("mmoney", player.optLong("mmoney") + money);
		return new JSONObject().put("result", 1).put("money", money);
	}

	/** result 1: the reels (symbol indexes), the win and the player's money after the spin; 0: too little money. */
	private JSONObject spin(JSONObject player, long bet) throws JSONException {
		if (bet <= 0 || player.optLong("mmoney") < bet) {
			return new JSONObject().put("result", 0).put("money", player.optLong("mmoney"));
		}
		int a = random.nextInt(SLOT_SYMBOLS), b = random.nextInt(SLOT_SYMBOLS), c = random.nextInt(SLOT_SYMBOLS);
		long win = a == b && b == c ? bet * 10 : a == b || b == c || a == c ? bet * 2 : 0;
		player.put("mmoney", player.optLong("mmoney") - bet + win);
		return new JSONObject().put("result", 1).put("reels", new JSONArray().put(a).put(b).put(c)).put("win", win)
				.put("money", player.optLong("mmoney"));
	}
}
