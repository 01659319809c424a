package com.lanveria.texaspoker.application.module.dailyoperation.data;

import org.json.JSONObject;

/** One daily operation entry (an event, an offer, the "more" page) as the server sent it. */
public class DailyOperation {
	private String key = "";
	private String name = "";
	private String desc = "";
	private String url = "";
	private String imageUrl = "";
	private boolean hint = false;

	public DailyOperation() {
	}

	public static DailyOperation fromJson(String key, JSONObject json) {
		DailyOperation operation = new DailyOperation();
		operation.key = key;
		operation.name = json.optString("name", "");
		operation.desc = json.optString("desc", "");
		operation.url = json.optString("url", "");
		operation.imageUrl = json.optString("img", "");
		operation.hint = json.optInt("hint", 0) == 1;
		return operation;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean hasHint() {
		return hint;
	}

	public CatelogItem toCatelogItem() {
		return new CatelogItem(key, name, hint);
	}
}
