package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.widget.EffectListView;

import android.view.View;

/** The card that scrolls into the middle of the MTT list becomes the current one. */
class ItemSelectListener implements EffectListView.OnItemSelecteListener {
	final NewMatchActivity activity;

	ItemSelectListener(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(View view, int position) {
		if (view != null && view.getTag() instanceof MatchItem) {
			activity.currentItem = (MatchItem) view.getTag();
		}
		int size = activity.matchItems.size();
		if (size > 0 && position >= 0 && position < size) {
			activity.updateScrollItem(position, size);
		}
	}
}
