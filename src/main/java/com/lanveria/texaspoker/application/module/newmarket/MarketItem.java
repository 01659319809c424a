package com.lanveria.texaspoker.application.module.newmarket;

import org.json.JSONObject;

/**
 * One prop on sale in the market: name, description (HTML), price, icon and label pictures.
 */
public class MarketItem {
	public String id = "";
	public String name = "";
	public String desc = "";
	public String price = "";
	public String iconUrl = "";
	public String labelUrl = "";

	public MarketItem() {
	}

	/** Reads a goods object of the server (productId, productName, productDesc, price, ...). */
	public MarketItem(JSONObject json) {
		id = json.optString("productId", json.optString("id", ""));
		name = json.optString("productName", json.optString("name", ""));
		desc = json.optString("productDesc", json.optString("desc", ""));
		price = json.optString("price", json.optString("productPrice", ""));
		iconUrl = json.optString("productIcon", json.optString("icon", ""));
		labelUrl = json.optString("label", "");
	}
}
