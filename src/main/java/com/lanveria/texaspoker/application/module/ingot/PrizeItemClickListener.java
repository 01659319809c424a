/*
 * Exchanges the prize clicked in the grid and reports the result.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/** Exchanges the clicked prize and shows the result; a success reloads the ingots. */
class PrizeItemClickListener implements AdapterView.OnItemClickListener {
	private final IngotCenterActivity activity;

	PrizeItemClickListener(IngotCenterActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is checked against the current list, since a reload may have replaced the list
		// after the grid was drawn.
		if (position < 0 || position >= IngotManager.getInstance().getPrizeList().size()) {
			return;
		}
		PrizeInfo prize = IngotManager.getInstance().getPrizeList().get(position);
		activity.presenter.exchangePrize(prize, new IngotPresenter.ExchangeCallback() {
			public void onExchanged(int result) {
				String text = activity.getPrizeResultText(result);
				// An empty text means the code has nothing to show, so no toast appears.
				if (text.length() > 0) {
					Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				}
				// Only result 1 reloads the ingot count.
				if (result == 1) {
					activity.refreshIngot();
				}
			}
		});
	}
}
