/*
 * A worker fed from a bounded in-memory queue rather than a TaskSource: put blocks while the queue
 * is full, takeTask blocks while it is empty and the runner is running, and each side calls notify
 * on the shared lock after changing the queue, waking the other.
 */
package com.lanveria.texaspoker.base.async;

import java.util.LinkedList;

public class CachedTaskRunner<E> extends TaskRunner<E> {

	public static final int MAX_CACHE_SIZE = 5;

	private int capacity;

	private byte[] lock = new byte[0];
	private LinkedList<E> queue = new LinkedList<E>();

	public CachedTaskRunner() {
		super();
		capacity = MAX_CACHE_SIZE;
	}

	public CachedTaskRunner(int capacity) {
		this();
		setCapacity(capacity);
	}

	public CachedTaskRunner(int capacity, ResultListener<E> l) {
		this(capacity);
		setListener(l);
	}

	/**
	 * Capacity never exceeds MAX_CACHE_SIZE: setCapacity(10) still yields 5.
	 */
	public int getCapacity() {
		return Math.min(capacity, MAX_CACHE_SIZE);
	}

	@Override
	protected E takeTask() {
		synchronized (lock) {
			// Interrupts are logged and the wait is retried. finish() ends the wait, and an empty
			// queue then gives null, which ends the worker.
			while (queue.size() == 0 && isRunning()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (queue.size() == 0) {
				return null;
			}
			E task = queue.removeFirst();
			lock.notify();
			return task;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Wakes a worker blocked in takeTask so it sees running is false and, with an empty queue,
		// returns null.
		synchronized (lock) {
			try {
				lock.notify();
			} catch (IllegalMonitorStateException e) {
			}
		}
	}

	public void put(E e) {
		synchronized (lock) {
			while (queue.size() == getCapacity()) {
				try {
					lock.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			queue.add(e);
			lock.notify();
		}
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
}
