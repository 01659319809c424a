/*
 * Sends one invite when a row's button is tapped and keeps the adapter's counters in step with the
 * reply. The tap disables the button and raises pendingCount. Every callback outcome lowers
 * pendingCount again, never below zero, and then redraws the list. Only success also records the
 * member in inviteSentMap and raises selectedCount.
 */
package com.lanveria.texaspoker.application.module.invite;

import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/**
 * "Invite" on a row of the in-room invite list: sends the invite; once sent, the row shows its
 * button as done.
 */
class InviteClickListener implements View.OnClickListener {
	final InviteInRoomAdapter adapter;
	final UserInfo user;
	final boolean isOnline;

	InviteClickListener(InviteInRoomAdapter adapter, UserInfo user, boolean isOnline) {
		this.adapter = adapter;
		this.user = user;
		this.isOnline = isOnline;
	}

	@Override
	public void onClick(View v) {
		final long mid = user.getMid();
		// Disabled at once so a second tap cannot send the same invite while this one is pending.
		v.setEnabled(false);
		adapter.pendingCount++;
		adapter.sendInvite(mid, isOnline, new LoadCallback() {
			public void onSucceed() {
				done();
				// The key is the id cast to int, so an id beyond the int range wraps; for example,
				// 4294967297 is stored as 1.
				adapter.inviteSentMap.put((int) mid, Boolean.TRUE);
				adapter.selectedCount++;
				adapter.notifyDataSetChanged();
			}

			public void onFailed() {
				fail();
			}

			// An abort counts as finished but shows no toast and marks nothing as sent.
			public void onAbort(String key) {
				done();
				adapter.notifyDataSetChanged();
			}

			public void onJsonError(String key) {
				fail();
			}

			public void onNetWorkError(String key) {
				fail();
			}

			public void onUserDefineError(int code, String key) {
				fail();
			}

			private void done() {
				if (adapter.pendingCount > 0)
					adapter.pendingCount--;
			}

			private void fail() {
				done();
				LanveriaApp.getApplication().showToast(LanveriaApp.getApplication().getString(R.string.net_error));
				adapter.notifyDataSetChanged();
			}
		});
	}
}
