/*
 * Applies the result of an MTT list load to NewMatchActivity. Success copies the manager's items
 * into the activity's list, then sorts and redraws them. Any error except an abort shows the
 * network error tip.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** Result of loading the MTT list: rebuilds the cards or shows the error. */
class LoadingCallback implements LoadCallback {
	final NewMatchActivity activity;

	LoadingCallback(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		// Skipped once the activity is finishing, so a late reply does not touch a closing screen.
		if (activity.isFinishing()) {
			return;
		}
		activity.matchItems.clear();
		// getMttItems returns a copy, so the activity's list stays separate from the manager's.
		activity.matchItems.addAll(activity.matchData.getMttItems());
		activity.sortMatchList();
		// Cleared only on success, so a failed first load still counts as the first.
		activity.firstLoad = false;
		activity.refreshMatchViews();
	}

	public void onFailed() {
		activity.showErrorTip(activity.getString(R.string.net_error));
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
		onFailed();
	}

	public void onNetWorkError(String key) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
