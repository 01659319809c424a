package com.lanveria.common;

/**
 * A piece of work for DialogUtil: onThreadRun runs off the main thread while the waiting dialog
 * shows, then onAfterUIRun on the main thread.
 */
public abstract class ThreadTask {

	public abstract void onThreadRun();

	public void onAfterUIRun() {
	}
}
