/*
 * Receives the feedback history result and refreshes the support screen's history list.
 */
package com.lanveria.texaspoker.application.module.help;

import java.util.List;

/** Puts the loaded feedback history into the history list. */
class ImageLoadCallback {
	private final SupportActivity activity;

	ImageLoadCallback(SupportActivity activity) {
		this.activity = activity;
	}

	/**
	 * On failure the rows already shown stay; on success they are replaced in full and the list
	 * redrawn.
	 */
	void onHistoryLoaded(boolean success, List<String> rows) {
		if (!success) {
			return;
		}
		activity.historyAdapter.list.clear();
		activity.historyAdapter.list.addAll(rows);
		activity.historyAdapter.notifyDataSetChanged();
	}
}
