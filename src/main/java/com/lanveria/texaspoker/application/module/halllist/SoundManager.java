/*
 * Shows the result of a private room query made through roomLoader. On success, displayedRooms
 * becomes the loader's current list, the grid is refreshed and the empty tip follows the list.
 * Failures toast a room-not-found or network message, and an abort does nothing.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** Result of a private room query: the rooms found replace those shown. */
class SoundManager implements LoadCallback {
	final PrivateRoomActivity activity;

	SoundManager(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		// The loader's list is shared, not copied, and roomLoader must already exist when this
		// runs.
		activity.displayedRooms = activity.roomLoader.getRoomList();
		activity.roomAdapter.notifyDataSetChanged();
		boolean empty = activity.displayedRooms == null || activity.displayedRooms.isEmpty();
		activity.emptyListTips.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	public void onFailed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.alert_null_room));
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
		onFailed();
	}

	public void onNetWorkError(String key) {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
