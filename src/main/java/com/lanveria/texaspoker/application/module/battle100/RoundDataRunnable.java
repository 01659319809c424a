/*
 * Replaces the activity's round data with a fresh Battle100Data and redraws from it: banker,
 * jackpot, the player's coins, the total and own stakes of the four areas, and the chip buttons.
 * isFinish marks data that comes once the round is over; with it, or outside the betting state,
 * every chip button is disabled and no default chip is chosen.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.gson.Battle100Data;

/** New round data from the server: banker, jackpot, coins, area totals and the chip buttons. */
class RoundDataRunnable implements Runnable {
	final Battle100Activity activity;
	final boolean isFinish;
	final Battle100Data data;

	RoundDataRunnable(Battle100Activity activity, boolean isFinish, Battle100Data data) {
		this.activity = activity;
		this.isFinish = isFinish;
		this.data = data;
	}

	public void run() {
		if (activity.isFinishing() || data == null) {
			return;
		}
		// The new object replaces battleData whole, so values the other runnables set on the old
		// one, such as mySeatId, now come from this data; the scene manager gets the same object.
		activity.battleData = data;
		activity.sceneManager.setBattle100Data(data);
		activity.refreshBanker();
		activity.refreshJackpot();
		// A userMoney of zero or less is taken as absent and leaves the shown coins alone.
		if (data.userMoney > 0L) {
			activity.setSelfCoin(data.userMoney);
		}
		// The areas are written only when at least four entries come: entries 0 to 3 feed p1 to
		// p4, allplayer_money the table totals and chipin_money the player's own stake.
		if (data.progressInfos != null && data.progressInfos.size() >= 4) {
			activity.setAmountText(activity.p1TotalView, data.progressInfos.get(0).allplayer_money);
			activity.setAmountText(activity.p2TotalView, data.progressInfos.get(1).allplayer_money);
			activity.setAmountText(activity.p3TotalView, data.progressInfos.get(2).allplayer_money);
			activity.setAmountText(activity.p4TotalView, data.progressInfos.get(3).allplayer_money);
			activity.setAmountText(activity.p1MineView, data.progressInfos.get(0).chipin_money);
			activity.setAmountText(activity.p2MineView, data.progressInfos.get(1).chipin_money);
			activity.setAmountText(activity.p3MineView, data.progressInfos.get(2).chipin_money);
			activity.setAmountText(activity.p4MineView, data.progressInfos.get(3).chipin_money);
		}
		for (int i = 0; i < activity.coinButtons.size(); i++) {
			if (isFinish || data.gamestate != Battle100Data.GAME_STATE_CHIPIN) {
				activity.markDisabled(activity.coinButtons.get(i));
			} else {
				activity.refreshButtonState(activity.coinButtons.get(i));
			}
		}
		// The same test as in the loop, so the default chip is chosen only when betting is open
		// and after the buttons have been refreshed.
		if (!isFinish && data.gamestate == Battle100Data.GAME_STATE_CHIPIN) {
			activity.selectDefaultChip();
		}
	}
}
