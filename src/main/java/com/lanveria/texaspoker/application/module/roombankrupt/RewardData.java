package com.lanveria.texaspoker.application.module.roombankrupt;

import org.json.JSONObject;

/**
 * One row of the bankruptcy rewards: its kind (0 a direct reward, 1 daily tasks, 2 and 3 friends,
 * 4 cancel), icon, text (HTML; only the part before a "*" is shown), button label and reward.
 */
public class RewardData {
	public int type;
	public String iconUrl = "";
	public String htmlText = "";
	public String buttonText = "";
	public RewardItem reward = new RewardItem();

	public RewardData() {
	}

	public RewardData(JSONObject o) {
		type = o.optInt("type", 0);
		iconUrl = o.optString("icon", "");
		htmlText = o.optString("text", "");
		buttonText = o.optString("btn", "");
		reward = new RewardItem(o);
	}
}
