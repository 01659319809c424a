/*
 * Feeds a list from exchange items given as JSON objects. Each row shows the item's name and cost.
 * Its description comes from the activity's itemDescs when one exists at that position, and
 * otherwise from the item's own desc. A row is enabled only when the player's points cover the
 * cost. The points total is fixed at construction, so a new balance needs a new adapter.
 */
package com.lanveria.texaspoker.application.module.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows of ChangeIntegralActivity: what each item costs in points, its description (from the
 * activity's itemDescs, in order), and whether the player's points reach it.
 */
class IntegralAdapter extends BaseAdapter {
	final Context context;
	final ChangeIntegralActivity activity;
	final List<JSONObject> items;
	final long integral;

	IntegralAdapter(Context context, ChangeIntegralActivity activity, List<JSONObject> items, long integral) {
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.integral = integral;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view rather than an exception.
		return items == null ? 0 : items.size();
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
			// A row is inflated only when no recycled view is offered. A recycled row has every
			// shown field overwritten below, so no old text remains.
			convertView = LayoutInflater.from(context).inflate(R.layout.integral_item, parent, false);
		}
		JSONObject o = items.get(position);
		// A missing cost reads as 0, which any balance of 0 or more reaches.
		long cost = o.optLong("integral", 0L);
		((TextView) convertView.findViewById(R.id.integral_name)).setText(o.optString("name", ""));
		((TextView) convertView.findViewById(R.id.integral_cost)).setText(String.valueOf(cost));
		String desc = o.optString("desc", "");
		// itemDescs overrides by index. If it is shorter than the list, for example 3 descriptions
		// for 5 items, rows 3 and 4 keep their JSON desc.
		if (activity.itemDescs != null && position < activity.itemDescs.length) {
			desc = activity.itemDescs[position];
		}
		((TextView) convertView.findViewById(R.id.integral_desc)).setText(desc);
		// Equality is enough: 500 points enable an item costing 500, but 499 do not.
		convertView.setEnabled(integral >= cost);
		return convertView;
	}
}
