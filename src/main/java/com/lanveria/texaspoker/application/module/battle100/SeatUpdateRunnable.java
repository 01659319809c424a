/*
 * Shows the player who sat on or changed chair chairNum (userSeats index chairNum minus 2),
 * records the chair as the player's own when the uid is theirs, and with animate shows the
 * nickname in a bubble by the chair.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.data.AppUserData;

/** A player sat down or changed on chair chairNum (2 to 7): the chair shows them. */
class SeatUpdateRunnable implements Runnable {
	final Battle100Activity activity;
	final boolean animate;
	final int chairNum;
	final String nickname;
	final long money;
	final int uid;
	final String url;
	final String vip;

	SeatUpdateRunnable(Battle100Activity activity, boolean animate, int chairNum, String nickname, long money, int uid, String url, String vip) {
		this.activity = activity;
		this.animate = animate;
		this.chairNum = chairNum;
		this.nickname = nickname;
		this.money = money;
		this.uid = uid;
		this.url = url;
		this.vip = vip;
	}

	public void run() {
		if (chairNum < 2 || chairNum > 7 || activity.isFinishing()) {
			return;
		}
		PlayerSeat seat = activity.userSeats.get(chairNum - 2);
		seat.setUser(uid, nickname, money, url, vip).refresh();
		// Only a match sets mySeatId; another uid taking the player's former chair leaves it as it
		// was.
		if (uid == AppUserData.getInstance().getUid()) {
			activity.battleData.mySeatId = chairNum;
		}
		// getSeatName is null when the chair has neither a name nor a head view.
		if (animate && seat.getSeatName() != null) {
			activity.showBubble(seat.getSeatName(), nickname, 20);
		}
	}
}
