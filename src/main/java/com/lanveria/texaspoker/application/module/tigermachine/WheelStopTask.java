package com.lanveria.texaspoker.application.module.tigermachine;

import android.os.Handler;
import android.os.Looper;

/**
 * Stops a wheel scroller's animation on the main thread (the scroll thread then waits).
 */
public class WheelStopTask implements Runnable {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private final WheelScroller wheelScroller;

	public WheelStopTask(WheelScroller wheelScroller, int id, Object data) {
		this.wheelScroller = wheelScroller;
	}

	public void post() {
		HANDLER.post(this);
	}

	public void run() {
		wheelScroller.stopAnimation();
	}
}
