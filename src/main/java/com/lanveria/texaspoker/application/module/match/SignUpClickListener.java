package com.lanveria.texaspoker.application.module.match;

import android.view.View;

import com.lanveria.texaspoker.application.data.PlayerData;

/**
 * The sign-up button of one MTT card. A fee the player cannot pay (without a ticket) leads to
 * the market prompt; otherwise the sign-up is sent.
 */
class SignUpClickListener implements View.OnClickListener {
	final NewMatchActivity activity;
	final View itemView;

	SignUpClickListener(NewMatchActivity activity, View itemView) {
		this.activity = activity;
		this.itemView = itemView;
	}

	public void onClick(View v) {
		MatchItem item = (MatchItem) itemView.getTag();
		if (item == null) {
			return;
		}
		activity.currentItem = item;
		if (item.getTicketFlag() != 1 && item.getFee() > PlayerData.getInstance().getMmoney()) {
			activity.showMarketPopup(item);
			return;
		}
		activity.signUp(item);
	}
}
