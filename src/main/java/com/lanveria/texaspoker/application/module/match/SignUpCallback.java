/*
 * On success, updates the item in place, queues it, posts a card redraw and refreshes the money
 * shown. A failed sign-up prefers the server's last message and falls back to a fixed
 * sign-up-failed text. JSON and network errors show the generic network error.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** Result of a sign-up: marks the item signed and queues it, or shows why it failed. */
class SignUpCallback implements LoadCallback {
	final NewMatchActivity activity;
	final MatchItem item;

	SignUpCallback(NewMatchActivity activity, MatchItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void onSucceed() {
		item.setSignedFlag(1);
		// Local count bump; for example, 7 players shown becomes 8 without reloading the list.
		item.setPlayerCount(item.getPlayerCount() + 1);
		// MatchQueue ignores a key it already holds, so a repeated success does not queue the item
		// twice.
		MatchQueue.addSigned(item);
		activity.postItemUpdate(item);
		activity.refreshMoney();
	}

	public void onFailed() {
		String message = activity.matchData.getLastMessage();
		if (message == null || "".equals(message)) {
			message = activity.getString(R.string.sign_up_faile_2);
		}
		activity.showErrorTip(message);
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
		activity.showErrorTip(activity.getString(R.string.net_error));
	}

	public void onNetWorkError(String key) {
		activity.showErrorTip(activity.getString(R.string.net_error));
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
