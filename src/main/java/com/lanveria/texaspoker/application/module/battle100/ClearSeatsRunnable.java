package com.lanveria.texaspoker.application.module.battle100;

/** The chips have been paid out (7 s left): the areas and the bet lines are emptied. */
class ClearSeatsRunnable implements Runnable {
	final Battle100Activity activity;

	ClearSeatsRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.sceneManager.clearChips();
		for (int i = -1; i < 4; i++) {
			activity.sceneManager.setSeatHighlight(i, false);
		}
		activity.setAmountText(activity.p1TotalView, 0L);
		activity.setAmountText(activity.p2TotalView, 0L);
		activity.setAmountText(activity.p3TotalView, 0L);
		activity.setAmountText(activity.p4TotalView, 0L);
		activity.setAmountText(activity.p1MineView, 0L);
		activity.setAmountText(activity.p2MineView, 0L);
		activity.setAmountText(activity.p3MineView, 0L);
		activity.setAmountText(activity.p4MineView, 0L);
	}
}
