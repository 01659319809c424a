package com.lanveria.texaspoker.base.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a BackgroundTask off the main thread, with a loading dialog showing tips over activity
 * when both are given (activity null: no dialog). cancelable lets the back key close the dialog.
 */
public class AsyncDialogRunner {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void run(final Activity activity, String tips, final boolean cancelable,
			final BackgroundTask task) {
		if (task == null) {
			return;
		}
		task.tips = tips;
		task.backPressed = false;
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// the dialog and onPreExecute belong on the main thread
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					start(activity, cancelable, task);
				}
			});
			return;
		}
		start(activity, cancelable, task);
	}

	public static void show(Activity activity, String tips, boolean cancelable, BackgroundTask task) {
		run(activity, tips, cancelable, task);
	}

	private static void start(Activity activity, boolean cancelable, BackgroundTask task) {
		// the pool lets several tasks run at once instead of queueing behind one slow request
		new SyncTaskSimpleWrap(activity, task, cancelable)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
