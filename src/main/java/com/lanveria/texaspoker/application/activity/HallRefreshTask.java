package com.lanveria.texaspoker.application.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Reloads the player's info every minute while the hall is shown (skipped while it is paused),
 * until the hall finishes.
 */
class HallRefreshTask implements Runnable {
	public static final long PERIOD_MS = 60000L;
	final HallActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;

	HallRefreshTask(HallActivity activity) {
		this.activity = activity;
	}

	public void start() {
		if (running)
			return;
		running = true;
		handler.postDelayed(this, PERIOD_MS);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			stop();
			return;
		}
		if (!activity.isPaused() && activity.hallManager != null)
			activity.hallManager.requestUserInfo(new UserInfoCallback(activity));
		handler.postDelayed(this, PERIOD_MS);
	}
}
