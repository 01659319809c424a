package com.lanveria.texaspoker.base.async;

/**
 * A finished task on its way from a TaskRunner's thread to the main thread.
 */
class ResultMessage<E> {

	final TaskRunner<E> runner;
	final E task;

	ResultMessage(TaskRunner<E> runner, E task) {
		this.runner = runner;
		this.task = task;
	}

	/** The runner may have been finished meanwhile; then nobody is told. */
	void deliver() {
		ResultListener<E> l = runner.listener;
		if (l != null) {
			l.onResult(task);
		}
	}
}
