/*
 * Hides the hall's chat bubble when run, and does nothing if the chatContent view is null.
 */
package com.lanveria.texaspoker.application.activity;

import android.view.View;

/**
 * Hides the hall girl's chat bubble.
 */
class ChatHideRunnable implements Runnable {
	final HallActivity activity;

	ChatHideRunnable(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.chatContent != null)
			activity.chatContent.setVisibility(View.GONE);
	}
}
