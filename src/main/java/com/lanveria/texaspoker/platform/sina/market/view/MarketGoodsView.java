package com.lanveria.texaspoker.platform.sina.market.view;

import com.lanveria.texaspoker.platform.sina.market.adapter.GoodsBuyInfo;

/**
 * The "my goods" page of the Sina market, told when the use button of an owned item is pressed.
 */
public interface MarketGoodsView {
	void onUseGoods(int position, GoodsBuyInfo info);
}
