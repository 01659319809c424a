/*
 * Forwards a tap on one friend row's avatar, with the user and position captured when the row was
 * bound, to the adapter's listener; nothing happens while that listener is null.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.View;

import com.lanveria.texaspoker.application.data.UserInfo;

/** A friend's avatar: the adapter's listener shows that friend. */
class AvatarClickListener implements View.OnClickListener {
	private final MyFriendsListAdapter adapter;
	private final UserInfo user;
	private final int position;

	AvatarClickListener(MyFriendsListAdapter adapter, UserInfo user, int position) {
		this.adapter = adapter;
		this.user = user;
		this.position = position;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onAvatarClick(user, position);
		}
	}
}
