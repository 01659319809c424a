package com.lanveria.texaspoker.application.module.roombankrupt;

import org.json.JSONObject;

/**
 * What taking a bankruptcy reward gives: coins, the toast text, and the row that replaces the
 * taken one (null removes the row).
 */
public class RewardItem {
	public long money;
	public String desc = "";
	public RewardData replacement;

	public RewardItem() {
	}

	public RewardItem(JSONObject o) {
		money = o.optLong("money", 0L);
		desc = o.optString("desc", "");
		JSONObject next = o.optJSONObject("next");
		if (next != null) {
			replacement = new RewardData(next);
		}
	}
}
