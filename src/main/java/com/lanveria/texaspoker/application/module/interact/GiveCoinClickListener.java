/*
 * Passes a tap on a friend's give button, with the mid and position captured at bind time, to the
 * adapter's listener.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.View;

/** A friend's give button: the adapter's listener gives today's coins. */
class GiveCoinClickListener implements View.OnClickListener {
	private final MyFriendsListAdapter adapter;
	private final int mid;
	private final int position;

	GiveCoinClickListener(MyFriendsListAdapter adapter, int mid, int position) {
		this.adapter = adapter;
		this.mid = mid;
		this.position = position;
	}

	public void onClick(View v) {
		// The button is disabled before forwarding, even when no listener is set, and nothing here
		// enables it again.
		v.setEnabled(false);
		if (adapter.listener != null) {
			adapter.listener.onGiveCoin(mid, position);
		}
	}
}
