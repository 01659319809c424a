/*
 * One record parsed from a record list item.
 */
package com.lanveria.texaspoker.application.module.ingot;

import org.json.JSONObject;

/** One exchange or earning record. */
public class RecordInfo {
	String title;
	String time;
	long amount;

	static RecordInfo fromJson(JSONObject json) {
		RecordInfo record = new RecordInfo();
		// The title comes from "name" and the amount from "num"; missing fields become "" or 0.
		record.title = json.optString("name", "");
		record.time = json.optString("time", "");
		record.amount = json.optLong("num", 0L);
		return record;
	}
}
