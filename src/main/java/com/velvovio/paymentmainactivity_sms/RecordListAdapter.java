/*
 * Reads RecordsConsumptionActivity.records on every call, counting a null list as empty. Each row
 * is built anew from the six keys in COLUMNS, and each cell gets an equal share of the width.
 */
package com.velvovio.paymentmainactivity_sms;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * One row a record, in the six columns of the records screen's title row: order number, product,
 * price (money in hundredths), pay way, pay result and time.
 */
class RecordListAdapter extends BaseAdapter {
	/**
	 * The order of these keys is the left-to-right order of the cells in each row.
	 */
	private static final String[] COLUMNS = { "paymentid", "softgood", "money", "payway", "paystate", "paytime" };
	private final Context context;
	private final RecordsConsumptionActivity activity;

	RecordListAdapter(Context context, RecordsConsumptionActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.records == null ? 0 : activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; every call builds a new row and new cells.
		Map<?, ?> record = (Map<?, ?>) getItem(position);
		LinearLayout row = new LinearLayout(context);
		for (String column : COLUMNS) {
			// A missing key shows as the text "null", because String.valueOf turns a null into
			// that text.
			String text = String.valueOf(record.get(column));
			if ("money".equals(column)) {
				// Money is an integer count of hundredths: "1999" becomes 19.99 and "100" becomes
				// 1.0, each followed by the linkpay_yuan text. A missing or non-integer value
				// throws NumberFormatException.
				text = Integer.parseInt(text) / 100.0 + context.getString(ResourceUtil.getResourceId(context, "linkpay_yuan", "string"));
			}
			TextView cell = new TextView(context);
			// The row's default orientation is horizontal, so a weight of 1 on every cell splits
			// the width evenly across the six columns.
			cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			cell.setTextColor(Color.parseColor("#666666"));
			cell.setText(text);
			row.addView(cell);
		}
		return row;
	}
}
