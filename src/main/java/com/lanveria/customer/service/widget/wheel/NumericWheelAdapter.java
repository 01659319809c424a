/*
 * Gives a wheel one TextView for each integer from minValue to maxValue inclusive. Item index i
 * shows minValue plus i, formatted with the optional format string and followed by the label.
 * Observers that register are kept in a list.
 */
package com.lanveria.customer.service.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbers from min to max on a wheel, each written with the format.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private final List<DataSetObserver> observers = new ArrayList<>();
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** A word after each number, such as a unit. */
	public void setLabel(String label) {
		// A null label becomes empty, so nothing is appended.
		this.label = label == null ? "" : label;
	}

	public CharSequence getItemText(int index) {
		// Index 0 is minValue. For example, with min 1, format %02d and label h, index 4 gives
		// 05h.
		int value = minValue + index;
		// Without a format the number is written plainly. With one, String.format receives the
		// value as its only argument.
		return (format == null ? Integer.toString(value) : String.format(format, value)) + label;
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; any other view, null included, is replaced by a new
		// TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(0, 8, 0, 8);
		view.setText("");
		return view;
	}

	@Override
	public int getItemCount() {
		// Both ends count: min 0 and max 59 give 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
