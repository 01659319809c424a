package com.lanveria.texaspoker.application.module.dailyoperation.data;

import org.json.JSONObject;

/** One daily operation entry (an event, an offer, the "more" page) as the server sent it. */
public class DailyOperation {
	private String name = "";

	public DailyOperation() {
	}

	public static DailyOperation fromJson(JSONObject json) {
		DailyOperation operation = new DailyOperation();
		operation.name = json.optString("name", "");
		return operation;
	}

	public String getName() {
		return name;
	}
}
