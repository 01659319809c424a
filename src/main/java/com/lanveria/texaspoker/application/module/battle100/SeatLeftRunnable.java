/*
 * Empties chair chairNum when a player leaves and toasts msg when it is not empty; for a chair
 * outside 2 to 7 only the toast happens.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;

/** A player left chair chairNum; msg (for the player's own chair) says why. */
class SeatLeftRunnable implements Runnable {
	final Battle100Activity activity;
	final int chairNum;
	final int uid;
	final String msg;

	SeatLeftRunnable(Battle100Activity activity, int chairNum, int uid, String msg) {
		this.activity = activity;
		this.chairNum = chairNum;
		this.uid = uid;
		this.msg = msg;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (chairNum >= 2 && chairNum <= 7) {
			PlayerSeat seat = activity.userSeats.get(chairNum - 2);
			// The chair is cleared only while it still holds the leaving uid, so a newer occupant
			// stays; uid 0 clears it anyway.
			if (seat.getUid() == uid || uid == 0) {
				seat.clear();
			}
		}
		if (msg != null && msg.length() > 0) {
			LanveriaApp.getApplication().showToast(msg);
		}
	}
}
