/*
 * Supplies one row per CardTypeItem. setItems swaps in a new list and asks the list view to
 * redraw. getView inflates a row only when no recycled row is given, then fills in its picture,
 * name and odds.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the hand type odds table of Battle100HistoryActivity. */
public class CardTypeAdapter extends BaseAdapter {
	private final Context context;
	private List<CardTypeItem> items = new ArrayList<CardTypeItem>();

	public CardTypeAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<CardTypeItem> items) {
		// A null list becomes an empty one, so getCount and getView need no null checks; otherwise
		// the given list itself is kept.
		this.items = items == null ? new ArrayList<CardTypeItem>() : items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attach false gives the row the parent's layout params
			// without adding it to the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.card_type_item, parent, false);
		}
		CardTypeItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.card_type_image)).setImageResource(item.imageRes);
		((TextView) convertView.findViewById(R.id.card_type_name)).setText(item.nameRes);
		((TextView) convertView.findViewById(R.id.card_type_odds)).setText(item.odds);
		return convertView;
	}
}
