package com.lanveria.texaspoker.application.module.match;

import android.view.View;

/** Rebinds the card of one match after its sign-up state changed (main thread). */
class MatchItemRunnable implements Runnable {
	final NewMatchActivity activity;
	final MatchItem item;

	MatchItemRunnable(NewMatchActivity activity, MatchItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void run() {
		if (activity.matchListView == null) {
			return;
		}
		View view = activity.matchListView.findViewWithTag(item);
		if (view != null) {
			activity.bindItemView(view, item);
		} else {
			activity.refreshMatchViews();
		}
	}
}
