package com.lanveria.texaspoker.application.manager;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs tasks one after another on its own worker thread, in the order posted.
 */
public class TaskQueue {
	private final HandlerThread thread;
	private final Handler handler;

	public TaskQueue() {
		this("task-queue");
	}

	public TaskQueue(String name) {
		thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public boolean post(Runnable task) {
		return task != null && handler.post(task);
	}

	/** Drops the waiting tasks. */
	public void clear() {
		handler.removeCallbacksAndMessages(null);
	}

	/** Drops the waiting tasks and ends the worker thread. */
	public void quit() {
		clear();
		thread.quit();
	}
}
