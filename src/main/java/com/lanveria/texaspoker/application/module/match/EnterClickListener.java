package com.lanveria.texaspoker.application.module.match;

import android.view.View;

/** The enter button of a signed MTT card: enters the match room. */
class EnterClickListener implements View.OnClickListener {
	final NewMatchActivity activity;
	final View itemView;

	EnterClickListener(NewMatchActivity activity, View itemView) {
		this.activity = activity;
		this.itemView = itemView;
	}

	public void onClick(View v) {
		MatchItem item = (MatchItem) itemView.getTag();
		if (item == null) {
			return;
		}
		activity.currentItem = item;
		activity.onEnterClick(activity.ttype);
	}
}
