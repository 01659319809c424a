/*
 * Reports a room list load back to HallListActivity. Every outcome first clears the activity's
 * isLoading flag so a new load can start. Success rebuilds the list for the current gameType.
 * Parse, JSON and user-defined errors share one toast, and network errors have their own toast.
 */
package com.lanveria.texaspoker.application.module.halllist;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** Room list reply of HallRoomLoader: rebuilds the list of the current level. */
class HallLoadCallback implements LoadCallback {
	final HallListActivity activity;

	HallLoadCallback(HallListActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		activity.isLoading = false;
		// The reply lands after the background work ends, so an activity that is already finishing
		// is not redrawn.
		if (!activity.isActivityFinishing()) {
			activity.resetSortAndReload(activity.gameType);
		}
	}

	public void onFailed() {
		activity.isLoading = false;
		LanveriaApp.getApplication().showToast(activity.getString(R.string.list_parse_fail));
	}

	public void onAbort(String key) {
		activity.isLoading = false;
	}

	public void onJsonError(String key) {
		onFailed();
	}

	public void onNetWorkError(String key) {
		activity.isLoading = false;
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
