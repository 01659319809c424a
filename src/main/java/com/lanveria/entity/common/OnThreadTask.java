package com.lanveria.entity.common;

/**
 * The three parts of a ThreadTask: the work off the UI thread, then what runs on the UI thread
 * after it, and what runs if the player presses back while its progress dialog shows.
 */
public interface OnThreadTask {

	void onThreadRun();

	void onUIBackPressed();

	void onAfterUIRun();
}
