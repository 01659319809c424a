package com.lanveria.texaspoker.application.module.match;

import org.json.JSONObject;

/**
 * The prize of one MTT place: coins (a decimal string) and/or an item by name.
 */
public class RewardItem {
	private String coinAmount = "";
	private String itemName = "";

	public RewardItem(String coinAmount, String itemName) {
		this.coinAmount = coinAmount == null ? "" : coinAmount;
		this.itemName = itemName == null ? "" : itemName;
	}

	public RewardItem(JSONObject o) {
		this(o.optString("money", ""), o.optString("item", ""));
	}

	/** True when a positive whole coin amount is given. */
	public boolean hasCoinReward() {
		try {
			return Long.parseLong(coinAmount) > 0L;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean hasItemReward() {
		return itemName.length() > 0;
	}

	public String getCoinAmount() {
		return coinAmount;
	}

	public String getItemName() {
		return itemName;
	}
}
