/*
 * Shows an indeterminate progress dialog and runs the task's onThreadRun on a new thread. It then
 * posts to the main looper to close the dialog and call onAfterUIRun.
 */
package com.lanveria.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/** Runs a task behind a waiting dialog that shows its message. */
public class DialogUtil {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void showWaitingDialog(Activity activity, String message, boolean cancelable, final ThreadTask task) {
		final ProgressDialog dialog = ProgressDialog.show(activity, null, message, true, cancelable);
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.onThreadRun();
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// A cancelable dialog may already have been dismissed by the user, and
						// onAfterUIRun still runs.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						task.onAfterUIRun();
					}
				});
			}
		}, "DialogUtil").start();
	}
}
