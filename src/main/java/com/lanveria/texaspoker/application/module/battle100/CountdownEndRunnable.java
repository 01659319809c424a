package com.lanveria.texaspoker.application.module.battle100;

import android.view.View;

/** The round's countdown reached 0: the timer goes away. */
class CountdownEndRunnable implements Runnable {
	final Battle100Activity activity;

	CountdownEndRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.chipinTimeView.setText("");
		activity.lastChipinTimeGroup.setVisibility(View.GONE);
	}
}
