/*
 * After a successful ingot load, writes the user's and today's ingot totals from the IngotManager
 * singleton into the activity's two text views; a failed load leaves them as they were.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.content.Context;

/** Shows the user's and today's ingots. */
class TodayIngotCallback implements IngotPresenter.LoadCallback {
	private final IngotCenterActivity activity;

	TodayIngotCallback(IngotCenterActivity activity, Context context) {
		this.activity = activity;
	}

	public void onLoaded(boolean success) {
		if (success) {
			activity.tvUserIngot.setText(String.valueOf(IngotManager.getInstance().getUserIngot()));
			activity.tvTodayIngot.setText(String.valueOf(IngotManager.getInstance().getTodayIngot()));
		}
	}
}
