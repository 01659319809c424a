/*
 * Copies the new banker's id, nick, icon and money into the screen's battle data and works out
 * whether the player now holds the bank. It then redraws the banker area and shows the matching
 * dealer message.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.data.AppUserData;

/** A new banker took over: the banker's head, name and coins change. */
class BankerChangedRunnable implements Runnable {
	final Battle100Activity activity;
	final BankerInfo banker;

	BankerChangedRunnable(Battle100Activity activity, BankerInfo banker) {
		this.activity = activity;
		this.banker = banker;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.battleData.dealer_id = banker.uid;
		activity.battleData.dealer_nick = banker.nick;
		activity.battleData.dealer_icon = banker.icon;
		activity.battleData.dealer_money = banker.money;
		// A uid of 0 never counts as the player.
		activity.battleData.self_dealer_state = banker.uid != 0 && banker.uid == AppUserData.getInstance().getUid() ? 1 : 0;
		activity.refreshBanker();
		// Message kind 2 is used when the player is the banker, 1 otherwise.
		activity.showDealerMessage(activity.battleData.self_dealer_state == 1 ? 2 : 1, 0);
	}
}
