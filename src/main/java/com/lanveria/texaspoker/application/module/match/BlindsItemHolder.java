/*
 * Keeps the six text views of one blinds row so the adapter binds them without looking them up
 * again.
 */
package com.lanveria.texaspoker.application.module.match;

import android.widget.TextView;

/** Views of one row of MttMatchBlindsAdapter. */
class BlindsItemHolder {
	TextView rankText;
	TextView smallBlindText;
	TextView preBlindText;
	TextView upBlindTime;
	TextView rebuyIcon;
	TextView addonIcon;

	/**
	 * The adapter is accepted but not stored.
	 */
	BlindsItemHolder(MttMatchBlindsAdapter adapter) {
	}
}
