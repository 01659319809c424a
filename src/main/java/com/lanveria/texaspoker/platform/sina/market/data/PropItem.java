package com.lanveria.texaspoker.platform.sina.market.data;

import com.lanveria.texaspoker.application.module.newmarket.MarketItem;

/**
 * A prop on sale as the prop detail popup shows it.
 */
public class PropItem {
	public String id = "";
	public String name = "";
	public String desc = "";
	public String price = "";
	public String iconUrl = "";
	public String labelUrl = "";

	public PropItem() {
	}

	public PropItem(MarketItem item) {
		if (item == null)
			return;
		id = item.id;
		name = item.name;
		desc = item.desc;
		price = item.price;
		iconUrl = item.iconUrl;
		labelUrl = item.labelUrl;
	}
}
