package com.lanveria.texaspoker.platform.sina.market.adapter;

/**
 * The owned item behind a use button: product type, id and name.
 */
public class GoodsBuyInfo {
	final MarketMyGoodsAdapterSina adapter;
	public int type;
	public int productId;
	public String productName = "";

	public GoodsBuyInfo(MarketMyGoodsAdapterSina adapter) {
		this.adapter = adapter;
	}
}
