/*
 * Binds the user's owned goods into list rows with a title, a detail line, a status button and an
 * icon. The goods are copied from the market manager when the adapter is built. Each row reads its
 * fields from the list entries through GoodsListUtils by key, and the productisuse flag decides
 * both the button state and which detail field is shown. Icons come from the bitmap cache when
 * present; otherwise the market manager starts one load per URL, tracked in iconLoading.
 */
package com.lanveria.entity.market.sina;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.entity.market.GoodsListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketMyGoodsAdapterSina extends BaseAdapter {
	MarketActivitySina activity;
	List list;
	/**
	 * Use flag of the row most recently bound in getView; every bind overwrites it.
	 */
	private boolean inUse;
	/**
	 * Maps an icon URL to true once a load for it has been requested, so other rows showing the
	 * same URL do not start a second load.
	 */
	HashMap iconLoading = new HashMap();
	private MyGoodsViewHolder holder;
	GoodsCallback callback;

	public MarketMyGoodsAdapterSina(MarketActivitySina marketActivity,GoodsCallback callback) {
		this.activity = marketActivity;
		// The new ArrayList is a snapshot, so later changes to the manager's goods are not seen
		// until a new adapter is built.
		list = new ArrayList(activity.marketManager.getMyGoods());
		this.callback=callback;
	}

	public int getCount() {
		// A null list and an empty list both report zero rows.
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
                 
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.lanveria_market_goodsmy, null);

			holder = new MyGoodsViewHolder(this);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.lanveria_market_goodsmy_title);
			holder.buyButton = (Button) convertView
					.findViewById(R.id.lanveria_market_goodsmy_buy);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.lanveria_market_goodsmy_item);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.lanveria_market_goodsmy_image);
			convertView.setTag(holder);
		} else {
			holder = (MyGoodsViewHolder) convertView.getTag();
		}
		holder.titleText.setText(GoodsListUtils.getString(list, position, "productName"));
		final String productId = GoodsListUtils.getString(list, position, "productId");
		inUse = GoodsListUtils.getBoolean(list, position, "productisuse");

		// An in-use product gets the in-use label, no background, blue text, a disabled button and
		// no touch effect. Any other product gets the buy label, the gray background, white text
		// and the touch effect.
		holder.buyButton.setText(inUse ? activity
				.getString(R.string.lanveria_market_goods_status_in)
				: activity.getString(R.string.lanveria_market_goods_status_buy));
		holder.buyButton.setBackgroundResource(inUse ? 0
				: R.drawable.lanveria_button_graybg);

		// In-use rows show the productSycs field and other rows show productBj.
		holder.detailText
				.setText(inUse ? String.valueOf(GoodsListUtils.getString(list, position,
						"productSycs")) : String.valueOf(GoodsListUtils.getString(list, position,
						"productBj")));

		holder.buyButton.setTag(GoodsListUtils.getString(list, position, "productId"));
		holder.buyButton.setTextColor(inUse ? Color.BLUE : Color.WHITE);

		holder.buyButton.setEnabled(!inUse);

		holder.buyButton.setOnTouchListener(inUse ? null : new ButtonTouchEffect());

		// Product id "37" overrides the state set above: it shows the buy label, but with no
		// background, blue text and a disabled button.
		if (productId.equals("37")) {
			holder.buyButton.setText(activity
					.getString(R.string.lanveria_market_goods_status_buy));
			holder.buyButton.setBackgroundResource(0);
			holder.buyButton.setTextColor(Color.BLUE);
			holder.buyButton.setEnabled(false);
		}

		// The listener captures the current position, so a recycled view acts on the row it now
		// shows.
		holder.buyButton.setOnClickListener(new MyGoodsBuyClickListener(
				MarketMyGoodsAdapterSina.this, position));

		String url = GoodsListUtils.getString(list, position, "productIcon");
		Bitmap cachedIcon = PreferenceUtils.getCachedBitmap(url);
		// The loading placeholder is set first so a recycled view does not keep the previous row's
		// icon when no cached bitmap exists.
		holder.iconImage.setImageResource(R.drawable.lanveria_login_loading);
		if (cachedIcon != null) {
			holder.iconImage.setImageBitmap(cachedIcon);
		} else if (iconLoading.get(url) == null
				|| (Boolean) iconLoading.get(url) == false) {
			iconLoading.put(url, true);
			activity.marketManager.loadIcon(new MyGoodsImageCallback(
					MarketMyGoodsAdapterSina.this, url, holder.iconImage), url);
		}

		return convertView;
	}

}
