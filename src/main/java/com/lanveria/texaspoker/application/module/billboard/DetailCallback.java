/*
 * Listener for the first batch of winner details. On success it marks the details as loaded on
 * TopboardActivity and shows the last winner's card. A failure, a JSON error or a user-defined
 * error shows the generic failure toast, a network error shows its own text, and an abort does
 * nothing.
 */
package com.lanveria.texaspoker.application.module.billboard;

import com.lanveria.texaspoker.base.common.OnRankLoadedListener;
import com.lanveria.texaspoker.core.R;

/** The first batch of winner details arrived: the last winner's card is shown. */
class DetailCallback implements OnRankLoadedListener {
	final TopboardActivity activity;

	DetailCallback(TopboardActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		// A finishing screen, or one without a detail adapter, is left untouched, and detailLoaded
		// keeps its old value.
		if (activity.isFinishing() || activity.detailAdapter == null) {
			return;
		}
		activity.detailLoaded = true;
		activity.showLastWinner();
	}

	public void onFailed() {
		activity.showToastMessage(activity.getString(R.string.control_fail));
	}

	public void onAbort(String reason) {
	}

	public void onJsonError(String reason) {
		activity.showToastMessage(activity.getString(R.string.control_fail));
	}

	public void onNetWorkError(String reason) {
		activity.showToastMessage(activity.getString(R.string.net_error));
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
