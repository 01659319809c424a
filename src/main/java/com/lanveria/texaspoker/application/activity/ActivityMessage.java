package com.lanveria.texaspoker.application.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * A message handled on the main thread: post() or post(delay) queues it, and onMsg(what, obj)
 * runs on the UI thread. Base of the screens' small delayed tasks.
 */
public abstract class ActivityMessage implements Runnable {
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
	public final int what;
	public final Object obj;

	public ActivityMessage(int what, Object obj) {
		this.what = what;
		this.obj = obj;
	}

	public abstract void onMsg(int what, Object obj);

	public final void run() {
		onMsg(what, obj);
	}

	public void post() {
		MAIN_HANDLER.post(this);
	}

	public void post(long delayMillis) {
		MAIN_HANDLER.postDelayed(this, delayMillis);
	}
}
