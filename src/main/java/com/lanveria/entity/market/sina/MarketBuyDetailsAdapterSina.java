/*
 * Lists buy-detail entries from the activity's MarketManager, sorted once by PriceComparator when
 * the adapter is built, with each row showing name, count, unit price, total and an icon. The icon
 * comes from PreferenceUtils when a bitmap is available. Otherwise the row keeps a question-mark
 * placeholder, shows a VIP image for product 9999 when there is no URL, or starts an icon load
 * through MarketManager.loadIcon. loadingIcons records which URLs have a load requested, so rows
 * sharing a URL trigger one request.
 */
package com.lanveria.entity.market.sina;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.pay.PriceComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketBuyDetailsAdapterSina extends BaseAdapter {

	private MarketActivitySina activity;
	private List list;
	/**
	 * A field rather than a local, so it holds the holder of the row bound last; this is why
	 * BuyDetailsIconCallback is given the ImageView directly.
	 */
	private BuyDetailsViewHolder viewHolder;
	HashMap loadingIcons = new HashMap();

	@Override
	public int getCount() {
		// A null list and an empty list both give 0.
		if (list != null && list.size() > 0)
			return list.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MarketBuyDetailsAdapterSina(MarketActivitySina activity) {
		this.activity = activity;
		list = activity.marketManager.getBuyDetailList();
		// Sorts in place whatever list getBuyDetailList returns. Sorting happens only here, so
		// this adapter does not re-sort later changes to that list.
		Collections.sort(list, new PriceComparator());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.com_lanveria_main_market_buy_details_item, null);
			viewHolder = new BuyDetailsViewHolder(this);
			viewHolder.nameView = (TextView) convertView
	                .findViewById(R.id.buy_details_item_name);
	        viewHolder.countView = (TextView) convertView
	                .findViewById(R.id.buy_details_item_count);
	        viewHolder.priceView = (TextView) convertView
	                .findViewById(R.id.buy_details_item_price);
	        viewHolder.totalView = (TextView) convertView
	                .findViewById(R.id.buy_details_item_total);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.buy_details_item_icon);
			viewHolder.badgeView = (ImageView) convertView
					.findViewById(R.id.buy_details_item_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BuyDetailsViewHolder) convertView.getTag();
			
		}
	        viewHolder.nameView.setText((String)((Map)list.get(position)).get("productName"));
          
            // Each value is cast to String and appended to its label; the total also gets a unit
            // suffix after the value.
            viewHolder.countView.setText(activity.getString(R.string.com_lanveria_entity_market_sina_marketbuydetailsadaptersina_shuliang)+(String)((Map)list.get(position)).get("productNumj"));
			viewHolder.priceView.setText(activity.getString(R.string.com_lanveria_entity_market_sina_marketbuydetailsadaptersina_danjia)+(String)((Map)list.get(position)).get("productTj"));
			viewHolder.totalView.setText(activity.getString(R.string.com_lanveria_entity_market_sina_marketbuydetailsadaptersina_gongji)+(String)((Map)list.get(position)).get("productBj")+activity.getString(R.string.com_lanveria_entity_market_sina_marketbuydetailsadaptersina_wanyuan));
		

		String iconUrl = (String) ((Map) list.get(position)).get("productIcon");
		Bitmap bitmap = PreferenceUtils.loadBitmap(iconUrl);
		// 默认设置为“？”号标识
		viewHolder.iconView
				.setImageResource(R.drawable.lanveria_bt_market_detail_undefined_props);

		if (bitmap != null) {
			viewHolder.iconView.setImageBitmap(bitmap);
		} else if (iconUrl.equals("")) {// 没有icon路径时，productId为9999的设置为VIP道具图标
			if (((String) ((Map) list.get(position)).get("productId"))
					.equals("9999")) {
				viewHolder.iconView
						.setImageResource(R.drawable.lanveria_bt_market_detail_props_vip);
			}
		} else {
			// A URL with no entry, or with an entry of false, starts a load. The URL is marked
			// true before the request, so rebinding rows with the same URL while it loads does not
			// request it again.
			if (loadingIcons.get(iconUrl) == null
					|| !(Boolean) loadingIcons.get(iconUrl)) {
				loadingIcons.put(iconUrl, true);
				activity.marketManager
						.loadIcon(new BuyDetailsIconCallback(this, iconUrl,
								viewHolder.iconView), iconUrl);
			}
		}
                
                // The badge is hidden on every row, whatever the product.
                viewHolder.badgeView.setVisibility(View.GONE);
                
		return convertView;
	}

}
