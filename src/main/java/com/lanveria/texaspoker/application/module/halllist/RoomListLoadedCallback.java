/*
 * Ends a private room reload. Every outcome enables the reload button again. Success reapplies the
 * current search text and then shows the empty tip when displayedRooms has no rooms. Failures show
 * a toast, and network errors have their own message.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** Private room list loaded: shows it (or the empty tip) and enables reloading. */
class RoomListLoadedCallback implements LoadCallback {
	final PrivateRoomActivity activity;

	RoomListLoadedCallback(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		activity.reloadButton.setEnabled(true);
		// applySearch runs with the box's current trimmed text before displayedRooms is checked,
		// so the empty tip is decided after the search.
		activity.applySearch(activity.idSearchEdit.getText().toString().trim());
		boolean empty = activity.displayedRooms == null || activity.displayedRooms.isEmpty();
		activity.emptyListTips.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	public void onFailed() {
		activity.reloadButton.setEnabled(true);
		LanveriaApp.getApplication().showToast(activity.getString(R.string.list_parse_fail));
	}

	public void onAbort(String key) {
		activity.reloadButton.setEnabled(true);
	}

	public void onJsonError(String key) {
		onFailed();
	}

	public void onNetWorkError(String key) {
		activity.reloadButton.setEnabled(true);
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
