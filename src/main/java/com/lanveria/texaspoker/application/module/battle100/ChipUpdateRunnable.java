package com.lanveria.texaspoker.application.module.battle100;

/**
 * The bets of one chair on the four areas (a to d). Chair 0 or 1 is the player's own total; for
 * the player's own chair the "mine" lines show the bets too.
 */
class ChipUpdateRunnable implements Runnable {
	final Battle100Activity activity;
	final boolean isFinish;
	final int chairNum;
	final long[] bets;

	ChipUpdateRunnable(Battle100Activity activity, boolean isFinish, int chairNum, long a, long b, long c, long d) {
		this.activity = activity;
		this.isFinish = isFinish;
		this.chairNum = chairNum;
		this.bets = new long[] { a, b, c, d };
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (chairNum >= 2 && chairNum <= 7) {
			long[] chipIns = activity.userSeats.get(chairNum - 2).getChipIns();
			System.arraycopy(bets, 0, chipIns, 0, 4);
		}
		if (chairNum < 2 || chairNum == activity.battleData.mySeatId) {
			activity.setAmountText(activity.p1MineView, bets[0]);
			activity.setAmountText(activity.p2MineView, bets[1]);
			activity.setAmountText(activity.p3MineView, bets[2]);
			activity.setAmountText(activity.p4MineView, bets[3]);
		}
		if (isFinish) {
			for (int i = 0; i < activity.coinButtons.size(); i++) {
				activity.markDisabled(activity.coinButtons.get(i));
			}
		}
	}
}
