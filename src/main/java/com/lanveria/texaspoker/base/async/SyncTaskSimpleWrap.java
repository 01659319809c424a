/*
 * Runs a BackgroundTask's onThreadRun off the UI thread, showing a loading dialog with the task's
 * tips beforehand and dismissing it before calling onAfterUIRun on the UI thread. Exceptions from
 * onThreadRun are logged and swallowed, so the after step still runs.
 */
package com.lanveria.texaspoker.base.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.common.LanveriaLoadingDialog;

public final class SyncTaskSimpleWrap extends AsyncTask<Void, Integer, Void> {

	BackgroundTask task;
	private Activity activity;
	private boolean cancelable;

	public SyncTaskSimpleWrap(Activity context, BackgroundTask task, boolean mCancel) {
		this.activity = context;
		this.task = task;
		this.cancelable = mCancel;
	}

	protected void handleResult(Void result) {
		// After a back press the dialog reference is cleared and onAfterUIRun is skipped.
		if (this.task.backPressed == true) {
			this.task.progressDialog = null;
			return;
		}

		if ((this.task.progressDialog != null) && (this.activity != null)
				&& (!this.activity.isFinishing())) {
			try {
				this.task.progressDialog.dismiss();
				this.task.progressDialog = null;
			} catch (Exception e) {
			}
		}
		this.task.onAfterUIRun();
	}

	protected Void runTask(Void[] parms) {
		try {
			this.task.onThreadRun();
		} catch (Exception e) {
			AppLog.logException(this, e);
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	protected void onPreExecute() {
		// A dialog appears only for non-empty tips and a live activity, and can be cancelled only
		// when the wrapper was built cancelable.
		if ((this.task.tips != null) && (this.task.tips.length() > 0) && (this.activity != null)
				&& (!this.activity.isFinishing())) {
			this.task.progressDialog = LanveriaLoadingDialog.show(this.activity, this.task.tips);
			if (this.cancelable) {
				this.task.progressDialog.setCancelListener(new DialogCancelListener(this));
			}
		}
	}
}
