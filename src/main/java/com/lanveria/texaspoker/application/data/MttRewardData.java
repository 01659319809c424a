package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.application.module.match.RewardItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewards of an MTT by rank (first entry = first place).
 */
public class MttRewardData {
	private final List<RewardItem> items = new ArrayList<RewardItem>();

	public MttRewardData() {
	}

	/** Reads a JSON array of reward objects, best rank first. */
	public MttRewardData(JSONArray array) {
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null)
				items.add(new RewardItem(o));
		}
	}

	public List<RewardItem> getItems() {
		return items;
	}
}
