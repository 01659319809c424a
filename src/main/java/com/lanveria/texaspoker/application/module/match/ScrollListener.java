/*
 * Remembers the last reported position and forwards only changed, in-range positions to the
 * activity, so the thumb moves once per new item rather than on every scroll event.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.widget.EffectListView;

/** Moves the page thumb under the MTT list while it scrolls. */
class ScrollListener implements EffectListView.OnMScrollListener {
	final NewMatchActivity activity;
	int position;
	final int size;

	ScrollListener(NewMatchActivity activity, int position, int size) {
		this.activity = activity;
		this.position = position;
		this.size = size;
	}

	public void onScroll(int position) {
		// With size 5, for example, the positions -1 and 5 and a repeat of the current one are all
		// dropped.
		if (position < 0 || position >= size || position == this.position) {
			return;
		}
		this.position = position;
		activity.updateScrollItem(position, size);
	}
}
