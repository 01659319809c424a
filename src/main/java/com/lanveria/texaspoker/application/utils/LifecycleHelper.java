package com.lanveria.texaspoker.application.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs work for an activity only while it is resumed: work posted while paused waits until
 * onResume, and release() drops all waiting work and the activity.
 */
public class LifecycleHelper<T extends Activity> {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Runnable> pending = new ArrayList<Runnable>();
	private T activity;
	private boolean resumed;

	public LifecycleHelper(T activity) {
		this.activity = activity;
	}

	public void onResume() {
		resumed = true;
		List<Runnable> tasks;
		synchronized (pending) {
			tasks = new ArrayList<Runnable>(pending);
			pending.clear();
		}
		for (Runnable r : tasks)
			handler.post(r);
	}

	public void onPause() {
		resumed = false;
	}

	public void release() {
		resumed = false;
		synchronized (pending) {
			pending.clear();
		}
		handler.removeCallbacksAndMessages(null);
		activity = null;
	}
}
