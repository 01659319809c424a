package com.lanveria.texaspoker.application.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds a HorizontalListView when its adapter's data change: a change keeps the scroll
 * position, an invalidation starts over.
 */
public class ListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	public ListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.pendingReset = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
