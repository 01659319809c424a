package com.lanveria.texaspoker.base.async;

/**
 * Supplies a TaskRunner with work: nextTask may block until a task is there; null ends the
 * runner. release frees the source when the runner finishes.
 */
public interface TaskSource<E> {

	E nextTask();

	void release();
}
