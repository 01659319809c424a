package com.lanveria.texaspoker.platform.sina.market.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the owned goods list.
 */
public class GoodsViewHolder {
	final MarketMyGoodsAdapterSina adapter;
	public TextView titleText;
	public TextView descText;
	public Button buyButton;
	public ImageView iconImage;

	public GoodsViewHolder(MarketMyGoodsAdapterSina adapter) {
		this.adapter = adapter;
	}
}
