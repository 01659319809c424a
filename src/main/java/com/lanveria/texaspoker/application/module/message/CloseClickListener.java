/*
 * Serves as the callback that MessageClickListener passes to loadSystemMessages. Success goes
 * through RecordAdapter.show, so an empty result shows the no-message line. Network, JSON and
 * server-defined errors share one toast, and an abort is ignored.
 */
package com.lanveria.texaspoker.application.module.message;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** System messages loaded: they are shown, and the unread system count is cleared. */
class CloseClickListener implements LoadCallback {
	final MessageCenterActivity activity;

	CloseClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		// Cleared only after a successful load, so a failed load leaves the unread count as it
		// was.
		UserInfo.getInstance().setNewSystemMessageCount(0);
		RecordAdapter.show(activity, new RecordAdapter(activity));
	}

	public void onFailed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onAbort(String reason) {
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
