package com.lanveria.texaspoker.application.module.tigermachine;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the item views a WheelView scrolled out of sight, so they can be given to the adapter
 * again as convertView.
 */
public class ItemRecycler {
	private final WheelView wheel;
	private List<View> items;
	private List<View> emptyItems;

	public ItemRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * Removes from layout every view outside range and keeps it for reuse. Returns the index of
	 * the first view left in the layout (firstItem moves on as leading views go).
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
		int index = firstItem;
		for (int i = 0; i < layout.getChildCount();) {
			if (range == null || !range.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				if (i == 0) {
					firstItem++;
				}
			} else {
				i++;
			}
			index++;
		}
		return firstItem;
	}

	/** A kept item view, or null. */
	public View getItem() {
		return getCachedView(items);
	}

	/** A kept empty view, or null. */
	public View getEmptyItem() {
		return getCachedView(emptyItems);
	}

	public void clearAll() {
		if (items != null) {
			items.clear();
		}
		if (emptyItems != null) {
			emptyItems.clear();
		}
	}

	private List<View> addView(View view, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	private void recycleView(View view, int index) {
		WheelAdapter adapter = wheel.getViewAdapter();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if ((index < 0 || index >= count) && count == 0) {
			emptyItems = addView(view, emptyItems);
		} else {
			items = addView(view, items);
		}
	}

	private View getCachedView(List<View> cache) {
		if (cache != null && cache.size() > 0) {
			View view = cache.get(0);
			cache.remove(0);
			return view;
		}
		return null;
	}
}
