package com.lanveria.texaspoker.application.module.halllist;

import android.view.ViewTreeObserver;

/**
 * Measures the search bar once it is laid out: its natural height is the list's headerHeight
 * (the fully open offset).
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HallListView listView;

	HeaderLayoutListener(HallListView listView) {
		this.listView = listView;
	}

	public void onGlobalLayout() {
		if (listView.headerHeight > 0 || listView.headerContentLayout == null) {
			return;
		}
		listView.headerContentLayout.measure(0, 0);
		int height = listView.headerContentLayout.getMeasuredHeight();
		if (height > 0) {
			listView.headerHeight = height;
			HallListView.collapsedHeight = 0;
		}
	}
}
