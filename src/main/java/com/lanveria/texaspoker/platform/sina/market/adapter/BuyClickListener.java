package com.lanveria.texaspoker.platform.sina.market.adapter;

import android.view.View;

/**
 * Use button of an owned item: passes the item (kept in the button's tag) to the goods page.
 */
public class BuyClickListener implements View.OnClickListener {
	private final MarketMyGoodsAdapterSina adapter;
	private final int position;

	public BuyClickListener(MarketMyGoodsAdapterSina adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (adapter.goodsListener != null && tag instanceof GoodsBuyInfo)
			adapter.goodsListener.onUseGoods(position, (GoodsBuyInfo) tag);
	}
}
