package com.lanveria.texaspoker.base.async;

import android.app.Activity;

/**
 * Runs a BackgroundTask off the main thread (see AsyncDialogRunner): a loading dialog shows tips
 * over activity when both are given.
 */
public class AsyncExecutor {

	public static void execute(Activity activity, String tips, boolean cancelable, BackgroundTask task) {
		AsyncDialogRunner.run(activity, tips, cancelable, task);
	}
}
