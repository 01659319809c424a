/*
 * A worker thread that repeatedly takes a task, by default from its TaskSource, runs the
 * listener's onTask on this thread, then posts the runner and task to a handler shared by all
 * runners. The loop ends once halted or when takeTask returns null; finish halts, drops the
 * listener and releases the source.
 */
package com.lanveria.texaspoker.base.async;

public class TaskRunner<E> extends Thread {

	private static final int MSG_TASK_DONE = 1;
	private static final ResultHandler resultHandler = new ResultHandler();

	private volatile boolean running;
	ResultListener<E> listener = null;
	private TaskSource<E> source = null;

	public TaskRunner() {
		super();
		running = true;
	}

	public TaskRunner(TaskSource<E> source) {
		this();
		setSource(source);
	}
	
	public TaskRunner(TaskSource<E> source, ResultListener<E> l) {
		this(source);
		setListener(l);
	}

	protected E takeTask() {
		return source.nextTask();
	}

	public void halt() {
		this.running = false;
	}

	public void setListener(ResultListener<E> l) {
		this.listener = l;
	}

	public void setSource(TaskSource<E> source) {
		this.source = source;
	}

	public void finish() {
		halt();
		this.listener = null;
		if (this.source != null) {
			this.source.release();
		}
	}

	public boolean isRunning() {
		return this.running;
	}

	public void run() {
		while (isRunning()) {
			E task = takeTask();
			if (task == null) {
				halt();
				break;
			}

			// Reading the listener once keeps a concurrent finish from nulling it mid-call; the
			// field is read again below, so a runner finished during onTask posts no done message.
			ResultListener<E> current = listener;
			if (current != null) {
				current.onTask(task);
			}
			
			// deliver the finished task to the handler's thread
			if (listener != null) {
				resultHandler.obtainMessage(MSG_TASK_DONE,
						new ResultMessage(this, task)).sendToTarget();
			}
		}
	}
}
