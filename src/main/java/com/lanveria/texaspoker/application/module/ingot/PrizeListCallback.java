/*
 * Load callback for the prize tab, shown on the main thread.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.content.Context;
import android.widget.Toast;

import com.lanveria.texaspoker.core.R;

/** Shows the loaded prizes, or a failure toast. */
class PrizeListCallback implements IngotPresenter.LoadCallback {
	private final IngotCenterActivity activity;
	private final Context context;

	PrizeListCallback(IngotCenterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void onLoaded(boolean success) {
		if (success) {
			// The user's ingot count is refreshed before the grid, both taken from IngotManager.
			activity.tvUserIngot.setText(String.valueOf(IngotManager.getInstance().getUserIngot()));
			activity.showPrizeGrid();
		} else {
			// Failure leaves the grid as it was and shows only the toast.
			Toast.makeText(context, R.string.get_prize_result_12, Toast.LENGTH_SHORT).show();
		}
	}
}
