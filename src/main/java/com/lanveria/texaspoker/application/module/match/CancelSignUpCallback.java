/*
 * Applies the outcome of cancelling a sign-up to one match card. Success clears the signed flag,
 * lowers the player count, passes the item to MatchQueue.markEntered, and redraws the card and the
 * money. Every error shows a tip except abort, which does nothing.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** Result of cancelling a sign-up: unmarks and unqueues the item. */
class CancelSignUpCallback implements LoadCallback {
	final NewMatchActivity activity;
	final MatchItem item;

	CancelSignUpCallback(NewMatchActivity activity, MatchItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void onSucceed() {
		item.setSignedFlag(0);
		// The guard keeps the count from going below zero: a card showing 0 players stays at 0.
		if (item.getPlayerCount() > 0) {
			item.setPlayerCount(item.getPlayerCount() - 1);
		}
		MatchQueue.markEntered(item);
		activity.postItemUpdate(item);
		activity.refreshMoney();
	}

	public void onFailed() {
		String message = activity.matchData.getLastMessage();
		// The server's last msg is preferred; a null or empty one falls back to the generic
		// network error text.
		activity.showErrorTip(message == null || "".equals(message) ? activity.getString(R.string.net_error) : message);
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
		activity.showErrorTip(activity.getString(R.string.net_error));
	}

	public void onNetWorkError(String key) {
		activity.showErrorTip(activity.getString(R.string.net_error));
	}

	/**
	 * Routed to onFailed so the server's own message, if there is one, is shown.
	 */
	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
