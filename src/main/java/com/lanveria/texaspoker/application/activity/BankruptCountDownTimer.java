package com.lanveria.texaspoker.application.activity;

import android.os.CountDownTimer;

import com.lanveria.texaspoker.core.R;

/**
 * Counts down the wait of the bankruptcy help; at the end the hall's bankruptcy icon shows that
 * the help can be claimed.
 */
class BankruptCountDownTimer extends CountDownTimer {
	final HallActivity activity;

	BankruptCountDownTimer(HallActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (!activity.isFinishing() && activity.bankruptWait != null)
			activity.bankruptWait.setBackgroundResource(R.drawable.bankrupt_finish);
	}
}
