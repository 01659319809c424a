package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.widget.EffectListView;

import android.view.View;

/**
 * A click on an MTT card: a signed card whose enter button shows enters the match, an unsigned
 * one signs up.
 */
class ItemClickCallback implements EffectListView.OnItemClickListener {
	final NewMatchActivity activity;

	ItemClickCallback(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(View view, int position) {
		if (view == null || !(view.getTag() instanceof MatchItem)) {
			return;
		}
		MatchItem item = (MatchItem) view.getTag();
		activity.currentItem = item;
		if (item.getSignedFlag() == 1) {
			if (activity.isUnder116Seconds(item.getSecondsLeft() * 1000L) || item.getStatus() == 1) {
				activity.onEnterClick(activity.ttype);
			}
		} else if (item.getStatus() != 1 || item.getDelaySeconds() > 0) {
			activity.signUp(item);
		}
	}
}
