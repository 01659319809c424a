package com.lanveria.texaspoker.application.module.tigermachine;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView: how many there are and the view of each (reusing convertView when given).
 */
public interface WheelAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	/** View for a place without an item, or null. */
	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
