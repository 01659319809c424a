package com.lanveria.texaspoker.base.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Closes the gift dialog after a delay and tells the owner's GiftListener. what identifies the
 * task (10010 for the gift dialog).
 */
class DelayedTask implements Runnable {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	final LanveriaGiftDialog owner;
	final LanveriaGiftDialog dialog;

	DelayedTask(LanveriaGiftDialog owner, int what, LanveriaGiftDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void post(long delayMs) {
		handler.postDelayed(this, delayMs);
	}

	@Override
	public void run() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window was already gone with its activity
			}
		}
		if (owner.listener != null) {
			owner.listener.onDismiss();
		}
	}
}
