package com.lanveria.customer.service.widget;

import android.view.View;

/**
 * A view inside a row, looked up once and kept with the row.
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View row, int id) {
		Object tag = row.getTag(id);
		if (tag instanceof View) {
			return (T) tag;
		}
		View view = row.findViewById(id);
		row.setTag(id, view);
		return (T) view;
	}
}
