/*
 * Worker thread that loops taking an object, passing it to the listener's doTask and then posting
 * a done message with a TaskResult to a shared static MessageHandler. take reads from the
 * TaskSource unless a subclass overrides it. A null object ends the loop, and finish stops it,
 * drops the listener and finishes the source.
 */
package com.lanveria.concurrent;

public class TaskRunner extends Thread {
	/**
	 * Volatile so that a stopRunning call from another thread is seen by the loop in run.
	 */
	private volatile boolean running;

	private static final MessageHandler handler = new MessageHandler();
	private static final int MSG_TASK_DONE = 1;

	TaskListener listener;
	private TaskSource source;

	/** Constructing methods */
	public TaskRunner() {
		super();
		listener = null;
		source = null;
		running = true;
	}

	public TaskRunner(TaskSource source) {
		this();
		setSource(source);
	}

	public TaskRunner(TaskSource source, TaskListener listener) {
		this(source);
		setListener(listener);
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setSource(TaskSource source) {
		this.source = source;
	}

	protected Object take() {
		return source.take();
	}

	public void stopRunning() {
		running = false;
	}

	public void finish() {
		stopRunning();
		listener = null;
		if (source != null) {
			source.finish();
		}
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		while (isRunning()) {
			Object obj = take();
			if (obj == null) {
				stopRunning();
				break;
			}

			// Reads the listener once, because finish can set the field to null from another
			// thread during this iteration.
			TaskListener current = listener;
			if (current != null) {
				current.doTask(obj);
			}

			// Checked again after the task, so no done message is posted once finish has cleared
			// the listener.
			if (listener != null) {
				handler.obtainMessage(MSG_TASK_DONE, new TaskResult(this, obj))
						.sendToTarget();
			}
		}
	}
}
