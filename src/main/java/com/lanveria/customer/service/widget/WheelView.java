/*
 * A wheel of strings. setData copies the texts and installs an adapter that draws each one as a
 * centered TextView, and getSelectedText reads the text at the wheel's current item.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveria.customer.service.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: setData gives them, getSelectedText is the one in the middle.
 */
public class WheelView extends com.lanveria.customer.service.widget.wheel.WheelView {

	/**
	 * The adapter reads this list directly; setData replaces its contents.
	 */
	private final List<String> data = new ArrayList<>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> texts) {
		data.clear();
		data.addAll(texts);
		// Installing the adapter clamps the current item into the new list, so a shorter list
		// cannot leave it out of range.
		setViewAdapter(new WheelViewAdapter() {
			public View getItemView(int index, View convertView, ViewGroup parent) {
				TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				view.setGravity(Gravity.CENTER);
				view.setPadding(0, 12, 0, 12);
				view.setText(data.get(index));
				return view;
			}

			public View getEmptyView(View convertView, ViewGroup parent) {
				TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				view.setPadding(0, 12, 0, 12);
				view.setText("");
				return view;
			}

			public int getItemCount() {
				return data.size();
			}

			// Observers are ignored; the wheel learns of new texts only through another setData.
			public void registerDataSetObserver(DataSetObserver observer) {
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
			}
		});
	}

	public String getSelectedText() {
		// An empty wheel gives the empty string instead of indexing an empty list.
		return data.isEmpty() ? "" : data.get(getCurrentItem());
	}
}
