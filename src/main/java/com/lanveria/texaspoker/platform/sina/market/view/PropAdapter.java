/*
 * Binds the owning PropView's item list to grid cells. It inflates the prop_item layout only for
 * new cells and keeps that cell's child views in a PropViewHolder stored as the view tag. Every
 * bind reads the current list from the PropView, so replacing that list changes what later binds
 * show.
 */
package com.lanveria.texaspoker.platform.sina.market.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.application.module.newmarket.MarketItem;
import com.lanveria.texaspoker.base.config.ImageLoader;

public class PropAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final PropView propView;

	public PropAdapter(PropView propView) {
		super();
		this.propView = propView;
		inflater = LayoutInflater.from(propView.activity);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return propView.items == null ? 0 : propView.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PropViewHolder host;
		if (convertView == null) {
			host = new PropViewHolder(propView);
			convertView = inflater.inflate(R.layout.prop_item, null);
			host.marketLabel = (ImageView) convertView.findViewById(R.id.market_label);
			host.icon = (ImageView) convertView.findViewById(R.id.prop_icon);
			host.title = (TextView) convertView.findViewById(R.id.title);
			host.desc = (TextView) convertView.findViewById(R.id.desc);
			host.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(host);
		} else {
			host = (PropViewHolder) convertView.getTag();
		}
		// Entries are cast to MarketItem, so the list must hold only that type.
		MarketItem property = (MarketItem) propView.items.get(position);
		host.title.setText(property.name);
		host.desc.setText(Html.fromHtml(property.desc));
		// The price gets a yuan-sign prefix; for example, 12 is shown as "￥12".
		host.price.setText("￥" + property.price);
		ImageLoader.loadImage(property.iconUrl, host.icon,
				R.drawable.lanveria_moren);
		// The label image uses 0 as its placeholder resource, unlike the icon, which falls back to
		// a default image.
		ImageLoader.loadImage(property.labelUrl, host.marketLabel, 0);
		return convertView;

	}

}
