package com.lanveria.texaspoker.application.module.battle100;

import android.content.Intent;
import android.os.CountDownTimer;

import com.lanveria.texaspoker.application.activity.HallActivity;

/**
 * Waits for the server to let the player go after an exit request; when the time is up the
 * player leaves anyway (to a new hall when the screen was opened that way).
 */
class ExitCountdownTimer extends CountDownTimer {
	final Battle100Activity activity;

	ExitCountdownTimer(Battle100Activity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.dealerCountdown = null;
		if (activity.isFinishing()) {
			return;
		}
		if (activity.getIntent().getBooleanExtra("ISNEEDNEWHALLACTIVITY", false)) {
			activity.startActivity(new Intent(activity, HallActivity.class));
		}
		activity.finish();
	}
}
