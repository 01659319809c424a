package com.lanveria.texaspoker.application.module.match;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The player's points of the points-elimination match and what they can be changed for. */
class IntegralItem {
	String desc = "";
	long integral;
	List<JSONObject> itemList = new ArrayList<JSONObject>();

	IntegralItem() {
	}

	IntegralItem(JSONObject ret) {
		desc = ret.optString("desc", "");
		integral = ret.optLong("integral", 0L);
		JSONArray list = ret.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				if (o != null) {
					itemList.add(o);
				}
			}
		}
	}
}
