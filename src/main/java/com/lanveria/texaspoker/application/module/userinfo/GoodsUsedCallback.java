/*
 * Passes the result of using a product on to the profile screen. Success rebuilds the goods panel
 * from the loader's list, and each error method except onAbort ends in onFailed's network-error
 * toast. Both skip their work once the activity is finishing.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import com.lanveria.texaspoker.base.common.ResultCallback;

/** After a product was used: the goods panel is shown again with the new state. */
class GoodsUsedCallback implements ResultCallback {
	private final UserInfoActivity activity;

	GoodsUsedCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		if (!activity.isFinishing()) {
			// Passing true keeps the refresh from showing the error toast.
			new GoodsRefreshCallback(activity).onGoodsLoaded(true);
		}
	}

	public void onFailed() {
		if (!activity.isFinishing()) {
			com.lanveria.texaspoker.LanveriaApp.getApplication().showToast(activity.getString(com.lanveria.texaspoker.core.R.string.key_net_work_error));
		}
	}

	/**
	 * Does nothing, so an aborted request shows no toast.
	 */
	public void onAbort(String key) {
	}

	public void onJsonError(String reason) {
		onFailed();
	}

	public void onNetWorkError(String reason) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
