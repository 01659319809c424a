package com.lanveria.texaspoker.base.async;

import com.lanveria.texaspoker.base.common.LoadingCancelListener;

/**
 * Back key on a cancelable loading dialog: the task is marked as cancelled (its onAfterUIRun
 * will be skipped), the dialog closes and the task's onUIBackPressed runs.
 */
class DialogCancelListener implements LoadingCancelListener {

	final SyncTaskSimpleWrap wrap;

	DialogCancelListener(SyncTaskSimpleWrap wrap) {
		this.wrap = wrap;
	}

	@Override
	public void onCancel() {
		BackgroundTask task = wrap.task;
		task.backPressed = true;
		if (task.progressDialog != null) {
			try {
				task.progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		task.onUIBackPressed();
	}
}
