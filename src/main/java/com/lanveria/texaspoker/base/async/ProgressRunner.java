package com.lanveria.texaspoker.base.async;

import android.app.Activity;

/**
 * Runs a BackgroundTask off the main thread behind a loading dialog (see AsyncDialogRunner).
 */
public class ProgressRunner {

	public static void show(Activity activity, String tips, boolean cancelable, BackgroundTask task) {
		AsyncDialogRunner.run(activity, tips, cancelable, task);
	}
}
