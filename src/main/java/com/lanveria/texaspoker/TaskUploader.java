package com.lanveria.texaspoker;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Report uploads queued while no user is logged in. uploadAll() runs the queued jobs on a worker
 * thread once a login starts; cancelAll() drops them when the user logs out.
 */
public class TaskUploader {

	private final List<Runnable> pending = new ArrayList<Runnable>();

	public synchronized void add(Runnable job) {
		if (job != null) {
			pending.add(job);
		}
	}

	public void uploadAll() {
		final List<Runnable> jobs;
		synchronized (this) {
			if (pending.isEmpty()) {
				return;
			}
			jobs = new ArrayList<Runnable>(pending);
			pending.clear();
		}
		new Thread("TaskUploader") {
			@Override
			public void run() {
				for (Runnable job : jobs) {
					try {
						job.run();
					} catch (RuntimeException e) {
						Log.w("TaskUploader", "upload failed", e);
					}
				}
			}
		}.start();
	}

	public synchronized void cancelAll() {
		pending.clear();
	}
}
