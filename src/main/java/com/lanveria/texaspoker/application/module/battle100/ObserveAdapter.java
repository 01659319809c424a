/*
 * Binds a list of ObserverItem to rows inflated from the observer_item layout, one row per item.
 * setItems swaps the list and asks the list view to redraw. getView reuses a recycled row when one
 * is given and fills its head image, name and coins from the item at that position.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the onlookers list of Battle100ObserveActivity: head, name and coins. */
public class ObserveAdapter extends BaseAdapter {
	private final Context context;
	private List<ObserverItem> items = new ArrayList<ObserverItem>();

	public ObserveAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<ObserverItem> items) {
		// A null list becomes an empty one, so getCount never meets null; a non-null list is kept
		// by reference, so the caller's later edits show after the next notify.
		this.items = items == null ? new ArrayList<ObserverItem>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with an item across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.observer_item, parent, false);
		}
		// An item with uid 0, a free place, gets an empty coins text instead of a formatted 0.
		ObserverItem item = items.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.observer_head);
		// The default head is set on every bind, since a recycled row may still show the last
		// item's picture; a remote icon loads only for a non-empty URL.
		head.setImageResource(R.drawable.men_head);
		if (item.iconUrl.length() > 0) {
			ImageLoader.load(item.iconUrl, head, R.drawable.men_head, true);
		}
		((TextView) convertView.findViewById(R.id.observer_name)).setText(item.nick);
		((TextView) convertView.findViewById(R.id.observer_money)).setText(item.uid == 0 ? "" : AmountFormatter.format(item.money));
		return convertView;
	}
}
