/*
 * Copies the room's banker and jackpot values, received on entering, into the activity's
 * battleData, works out whether the player is the banker, then redraws the banker area and the
 * jackpot.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.data.AppUserData;

/** The room's state on entering: banker, banker coins and jackpot. */
class RoomInfoRunnable implements Runnable {
	final Battle100Activity activity;
	final int[] dealerIds;
	final long dealerCoin;
	final long jackpot;
	final String playerName;
	final String bankerIcon;

	RoomInfoRunnable(Battle100Activity activity, long currentRound, int[] dealerIds, long dealerCoin, long jackpot, String playerName, String bankerIcon) {
		this.activity = activity;
		this.dealerIds = dealerIds;
		this.dealerCoin = dealerCoin;
		this.jackpot = jackpot;
		this.playerName = playerName;
		this.bankerIcon = bankerIcon;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		// Only the first banker id counts; a null or empty array means no banker, stored as 0.
		activity.battleData.dealer_id = dealerIds != null && dealerIds.length > 0 ? dealerIds[0] : 0;
		activity.battleData.dealer_money = dealerCoin;
		activity.battleData.jackpot = jackpot;
		activity.battleData.dealer_nick = playerName;
		activity.battleData.dealer_icon = bankerIcon;
		// A banker id of 0 never matches, so the player is banker only when a real id equals
		// theirs; self_dealer_state is 1 then, 0 otherwise.
		boolean selfBanker = activity.battleData.dealer_id != 0 && activity.battleData.dealer_id == AppUserData.getInstance().getUid();
		activity.battleData.self_dealer_state = selfBanker ? 1 : 0;
		activity.refreshBanker();
		activity.refreshJackpot();
	}
}
