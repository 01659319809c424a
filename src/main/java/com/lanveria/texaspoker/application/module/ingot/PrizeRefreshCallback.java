/*
 * Load callback used after an exchange, which refreshes the shown ingot data.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.content.Context;

/** After an exchange: updates the ingot count and the grid. */
class PrizeRefreshCallback implements IngotPresenter.LoadCallback {
	private final IngotCenterActivity activity;

	PrizeRefreshCallback(IngotCenterActivity activity, Context context) {
		this.activity = activity;
	}

	/**
	 * On failure nothing changes on screen and no message is shown.
	 */
	public void onLoaded(boolean success) {
		if (success) {
			activity.tvUserIngot.setText(String.valueOf(IngotManager.getInstance().getUserIngot()));
			activity.showPrizeGrid();
			activity.loadTodayIngot();
		}
	}
}
