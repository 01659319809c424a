package com.lanveria.texaspoker.application.module.battle100;

import android.view.View;

import com.lanveria.texaspoker.core.R;

/** Shows the seconds left on the continue button; at 0 the result screen closes. */
class SecondUpdater implements Runnable {
	final Battle100ResultActivity activity;
	final int second;

	SecondUpdater(Battle100ResultActivity activity, int second) {
		this.activity = activity;
		this.second = second;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (second <= 0) {
			activity.finish();
			return;
		}
		activity.continueButton.setVisibility(View.VISIBLE);
		activity.continueButton.setText(activity.getString(R.string.battle100_continue, second));
	}
}
