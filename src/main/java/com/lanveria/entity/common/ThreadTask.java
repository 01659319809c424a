package com.lanveria.entity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task's work on a new thread and then its UI part on the main thread; with showDialog set
 * and an activity given, a progress dialog with the message shows meanwhile and back cancels it.
 */
public class ThreadTask {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void start(final Activity activity, final String message, final boolean showDialog, final OnThreadTask task) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				final ProgressDialog dialog = showDialog && activity != null && message != null
						? ProgressDialog.show(activity, null, message, true, true) : null;
				if (dialog != null) {
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							task.onUIBackPressed();
						}
					});
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						task.onThreadRun();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								task.onAfterUIRun();
							}
						});
					}
				}, "ThreadTask").start();
			}
		});
	}
}
