package com.lanveria.texaspoker.application.widget;

/**
 * Asks a HorizontalListView for another layout pass while its scroller is moving.
 */
public class RelayoutRunnable implements Runnable {
	final HorizontalListView listView;

	public RelayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
