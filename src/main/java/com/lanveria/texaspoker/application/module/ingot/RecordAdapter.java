/*
 * Adapter for the record list, reading its rows live from IngotManager's record list and reusing
 * row views through a Holder in their tag.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The record list: title, amount and time of each record in IngotManager. */
class RecordAdapter extends BaseAdapter {
	private final IngotCenterActivity activity;

	RecordAdapter(IngotCenterActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return IngotManager.getInstance().getRecordList().size();
	}

	public Object getItem(int position) {
		return IngotManager.getInstance().getRecordList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		TextView title;
		TextView amount;
		TextView time;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			holder = new Holder();
			holder.title = new TextView(activity);
			holder.amount = new TextView(activity);
			holder.time = new TextView(activity);
			// Each of the three columns has zero width and weight 1, so they split the row into
			// equal thirds.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			layout.addView(holder.title, lp);
			layout.addView(holder.amount, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			layout.addView(holder.time, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (Holder) convertView.getTag();
		}
		RecordInfo record = (RecordInfo) getItem(position);
		holder.title.setText(record.title);
		// The amount is shown as a plain number.
		holder.amount.setText(String.valueOf(record.amount));
		holder.time.setText(record.time);
		return convertView;
	}
}
