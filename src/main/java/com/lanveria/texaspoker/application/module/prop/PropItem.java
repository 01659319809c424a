/*
 * Holds one interaction prop as values set once. fromJson maps the server keys id, name, icon,
 * price and num, so the owned count comes from "num".
 */
package com.lanveria.texaspoker.application.module.prop;

import org.json.JSONObject;

/** An interaction prop that can be thrown at another player: id, name, icon, price and count. */
public class PropItem {
	private int id;
	private String name = "";
	private String iconUrl = "";
	private long price;
	private int count;

	public PropItem(int id, String name, String iconUrl, long price, int count) {
		this.id = id;
		this.name = name;
		this.iconUrl = iconUrl;
		this.price = price;
		this.count = count;
	}

	public static PropItem fromJson(JSONObject json) {
		// Missing keys fall back to 0 or empty text, so a bare {} gives id 0, price 0 and count 0.
		return new PropItem(json.optInt("id", 0), json.optString("name", ""),
				json.optString("icon", ""), json.optLong("price", 0L), json.optInt("num", 0));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}
}
