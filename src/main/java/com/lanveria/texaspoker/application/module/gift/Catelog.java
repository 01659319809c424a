package com.lanveria.texaspoker.application.module.gift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A gift category: id, name, icon and the ids of the gifts it holds. */
public class Catelog {
	private String id = "";
	private String name = "";
	private String iconUrl = "";
	private List<String> giftIds = new ArrayList<String>();

	public Catelog() {
	}

	public Catelog(String id, String name, String iconUrl) {
		this.id = id;
		this.name = name;
		this.iconUrl = iconUrl;
	}

	static Catelog fromJson(JSONObject json) {
		Catelog catelog = new Catelog(json.optString("id", ""), json.optString("name", ""),
				json.optString("icon", ""));
		JSONArray gifts = json.optJSONArray("gifts");
		for (int i = 0; gifts != null && i < gifts.length(); i++) {
			catelog.giftIds.add(gifts.optString(i));
		}
		return catelog;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<String> getGiftIds() {
		return giftIds;
	}
}
