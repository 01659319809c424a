/*
 * Opens betting: the table is cleared, local betting is flagged, the countdown group shows the bet
 * label with restTime, and each chip button is refreshed before the default chip is chosen.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.view.View;

import com.lanveria.texaspoker.core.R;

/** Betting opens: the table is cleared and the affordable chips can be chosen. */
class RoundStartRunnable implements Runnable {
	final Battle100Activity activity;

	RoundStartRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.resetTable();
		activity.battleData.local_chipping_in = true;
		activity.lastChipinTimeGroup.setVisibility(View.VISIBLE);
		activity.chipinTextView.setText(R.string.battle100_chipin);
		// restTime is read from battleData as it stands, so it is only as fresh as the last round
		// data.
		activity.chipinTimeView.setText(String.valueOf(activity.battleData.restTime));
		for (int i = 0; i < activity.coinButtons.size(); i++) {
			activity.refreshButtonState(activity.coinButtons.get(i));
		}
		activity.selectDefaultChip();
	}
}
