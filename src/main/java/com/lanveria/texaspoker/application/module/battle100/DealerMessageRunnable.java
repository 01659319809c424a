package com.lanveria.texaspoker.application.module.battle100;

import android.view.View;

/** Betting closes (10 s left): the chips go grey and the banker button shows its action. */
class DealerMessageRunnable implements Runnable {
	final Battle100Activity activity;

	DealerMessageRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.battleData.local_chipping_in = false;
		for (int i = 0; i < activity.coinButtons.size(); i++) {
			activity.markDisabled(activity.coinButtons.get(i));
		}
		activity.lastChipinTimeGroup.setVisibility(View.GONE);
		activity.showDealerMessage(activity.battleData.self_dealer_state == 1 ? 2 : 1, 0);
	}
}
