package com.lanveria.texaspoker.application.module.tigermachine;

import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;

/**
 * Runs on the main thread once the lever was pulled down: a short vibration, then the lever
 * springs back to the top.
 */
public class LaganStartTask implements Runnable {
	/** Time the lever stays down before it springs back. */
	static final long RETURN_DELAY_MS = 600;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private final LaganView view;

	public LaganStartTask(LaganView view, int id, Object data) {
		this.view = view;
	}

	public void post() {
		HANDLER.post(this);
	}

	public void run() {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		HANDLER.postDelayed(new Runnable() {
			public void run() {
				view.reset();
			}
		}, RETURN_DELAY_MS);
	}
}
