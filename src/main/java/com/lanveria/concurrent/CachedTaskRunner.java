/*
 * Runs tasks from a bounded in-memory queue instead of a TaskSource, with producers calling put
 * and the inherited worker loop calling take. Both sides wait and notify on one private lock: put
 * waits while the queue is at the effective capacity, and take waits while it is empty and the
 * runner is still running. finish stops the loop and wakes a waiting take, which then returns null
 * on an empty queue.
 */
package com.lanveria.concurrent;

import java.util.LinkedList;

public class CachedTaskRunner extends TaskRunner {
	private byte[] lock = new byte[0];
	private int capacity;
	private LinkedList queue;

	public static final int MAX_QUEUE_SIZE = 5;

	public CachedTaskRunner() {
		super();
		queue = new LinkedList();
		capacity = MAX_QUEUE_SIZE;
	}

	public CachedTaskRunner(int size) {
		this();
		setCapacity(size);
	}

	public CachedTaskRunner(int size, TaskListener listener) {
		this(size);
		setListener(listener);
	}

	public void setCapacity(int size) {
		capacity = size;
	}

	/**
	 * The stored capacity is capped by MAX_QUEUE_SIZE, so setCapacity(10) still allows only 5
	 * queued items.
	 */
	public int getEffectiveCapacity() {
		return Math.min(capacity, MAX_QUEUE_SIZE);
	}

	@Override
	protected Object take() {
		synchronized (lock) {
			// finish() ends the wait, and an empty queue then gives null, which ends the worker.
			while (queue.size() == 0 && isRunning()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached after finish with items still queued, so leftovers are handed out before
			// null ends the worker.
			if (queue.size() == 0) {
				return null;
			}
			Object obj = queue.removeFirst();
			// Wakes a producer that may be blocked in put on a full queue.
			lock.notify();
			return obj;
		}
	}

	public void put(Object obj) {
		synchronized (lock) {
			while (queue.size() == getEffectiveCapacity()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			queue.add(obj);
			lock.notify();
		}
	}

	@Override
	public void finish() {
		super.finish();
		synchronized (lock) {
			try {
				// Wakes a worker blocked in take so it rechecks isRunning.
				lock.notify();
			} catch (java.lang.IllegalMonitorStateException e) {

			}
		}
	}
}
