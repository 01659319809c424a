package com.lanveria.texaspoker.application.module.interact;

import android.view.View;

/** An online friend's dot: the adapter's listener follows the friend to the table. */
class OnlineClickListener implements View.OnClickListener {
	private final MyFriendsListAdapter adapter;
	private final int mid;
	private final int tid;

	OnlineClickListener(MyFriendsListAdapter adapter, int mid, int tid) {
		this.adapter = adapter;
		this.mid = mid;
		this.tid = tid;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onTrace(mid, tid);
		}
	}
}
