package com.lanveria.texaspoker.application.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the hall. Messages posted with a Runnable (the chat bubble's hide) run
 * it; a message with what 880 and no Runnable hides the chat bubble.
 */
class HallHandler extends Handler {
	final HallActivity activity;

	HallHandler(HallActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		if (msg.what == activity.chatMessageId)
			new ChatHideRunnable(activity).run();
	}
}
