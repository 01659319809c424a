package com.lanveria.texaspoker.application.module.interact;

import com.lanveria.texaspoker.application.data.UserInfo;

/** What the hall does for a friend row: show the friend, follow to the table, give coins. */
public interface ItemActionListener {
	void onAvatarClick(UserInfo user, int position);

	void onTrace(int mid, int tid);

	void onGiveCoin(int mid, int position);
}
