/*
 * Applies the server's answer to the player's own sit-down request: a non-empty error is toasted
 * and nothing else changes; otherwise the chair is recorded and shown, and the player's coins
 * updated.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.AppUserData;

/** The player's own sit-down answer: the chair, or the server's refusal. */
class PlayerJoinRunnable implements Runnable {
	final Battle100Activity activity;
	final int chairNum;
	final long money;
	final String nick;
	final String error;

	PlayerJoinRunnable(Battle100Activity activity, int chairNum, long money, String nick, String error) {
		this.activity = activity;
		this.chairNum = chairNum;
		this.money = money;
		this.nick = nick;
		this.error = error;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (error != null && error.length() > 0) {
			LanveriaApp.getApplication().showToast(error);
			return;
		}
		// A chair outside 2 to 7 still updates the coins but records no seat; the seat is filled
		// with empty icon and vip values.
		if (chairNum >= 2 && chairNum <= 7) {
			activity.battleData.mySeatId = chairNum;
			activity.userSeats.get(chairNum - 2).setUser(AppUserData.getInstance().getUid(), nick, money, "", "").refresh();
		}
		activity.setSelfCoin(money);
	}
}
