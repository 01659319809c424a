/*
 * Animates a bet on one of the four areas (0 to 3): chips fly from the betting chair's name view,
 * or from the others button, to that area's seat group, and a coin sound plays.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.view.View;
import android.view.ViewGroup;

/** Someone bet on an area: chips fly from their chair (or the others button) to the area. */
class PlayerBetRunnable implements Runnable {
	final Battle100Activity activity;
	final int chair;
	final int area;
	final long money;

	PlayerBetRunnable(Battle100Activity activity, int chair, int area, long money) {
		this.activity = activity;
		this.chair = chair;
		this.area = area;
		this.money = money;
	}

	public void run() {
		if (activity.isFinishing() || area < 0 || area > 3 || money <= 0L) {
			return;
		}
		// A bet from the player's own chair is ignored here; a chair of 0 or less always passes
		// this check.
		if (chair == activity.battleData.mySeatId && chair > 0) {
			return;
		}
		ViewGroup[] groups = new ViewGroup[] { activity.spadeSeatGroup, activity.heartsSeatGroup, activity.clubSeatGroup, activity.diamondSeatGroup };
		View from = activity.othersButton;
		// Only chairs 2 to 7 map to userSeats (chair 2 is index 0) and add money to that seat's
		// area total; any other chair animates from the others button.
		if (chair >= 2 && chair <= 7) {
			PlayerSeat seat = activity.userSeats.get(chair - 2);
			seat.getChipIns()[area] += money;
			from = seat.getSeatName();
		}
		activity.addChipAnimations(area, from, groups[area], activity.chipUnitFor(money), 0, false, false, true);
		activity.playCoinSound(1);
	}
}
