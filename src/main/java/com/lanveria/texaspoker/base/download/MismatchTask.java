package com.lanveria.texaspoker.base.download;

/**
 * Tells the task's listener, on the main thread, that the file failed verification: the same
 * report as a broken unpack.
 */
public class MismatchTask extends ExceptionTask {

	public MismatchTask(Async task, int id, Object msg) {
		super(task, id, msg);
	}
}
