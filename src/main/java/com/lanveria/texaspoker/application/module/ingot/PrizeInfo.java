/*
 * One prize parsed from a prize list item.
 */
package com.lanveria.texaspoker.application.module.ingot;

import org.json.JSONObject;

/** One prize of the ingot shop. */
public class PrizeInfo {
	String id;
	String name;
	String imageUrl;
	long price;

	/**
	 * Missing fields become "" or 0; the image URL comes from the "img" key.
	 */
	static PrizeInfo fromJson(JSONObject json) {
		PrizeInfo prize = new PrizeInfo();
		prize.id = json.optString("id", "");
		prize.name = json.optString("name", "");
		prize.imageUrl = json.optString("img", "");
		prize.price = json.optLong("price", 0L);
		return prize;
	}
}
