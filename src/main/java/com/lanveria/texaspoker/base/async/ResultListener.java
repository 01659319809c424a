package com.lanveria.texaspoker.base.async;

/**
 * Receives the tasks of a TaskRunner: onTask does the work on the runner's thread, onResult
 * follows on the main thread.
 */
public interface ResultListener<E> {

	void onTask(E task);

	void onResult(E task);
}
