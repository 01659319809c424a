package com.lanveria.texaspoker.base.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the TaskRunners: hands each finished task to its runner's listener.
 */
class ResultHandler extends Handler {

	ResultHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof ResultMessage) {
			((ResultMessage<?>) msg.obj).deliver();
		}
	}
}
