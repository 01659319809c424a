package com.lanveria.entity.sound;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Closes the unpacking screen once the pack is unpacked. */
class UnzipHandler extends Handler {
	static final int DONE = 1;
	private final UnzipActivity activity;

	UnzipHandler(UnzipActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DONE) {
			activity.finish();
		}
	}
}
