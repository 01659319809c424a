/*
 * Runs as a BackgroundTask. onThreadRun has the view fetch the rates on the worker thread into
 * UserStatisticView's static values; onAfterUIRun then copies each non-empty value into its label
 * on the UI thread.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/** Fetches the extra rates off the main thread, then shows those that arrived. */
class StatisticsCallback extends BackgroundTask {
	private final UserStatisticView view;

	StatisticsCallback(UserStatisticView view) {
		this.view = view;
	}

	@Override
	public void onThreadRun() {
		view.fetchStatistics(new PhpResponse(), new PhpRequest());
	}

	@Override
	public void onAfterUIRun() {
		// An empty value leaves the label's current text in place.
		if (UserStatisticView.inGameRateValue.length() > 0) {
			view.enterRateLabel.setText(UserStatisticView.inGameRateValue);
		}
		if (UserStatisticView.raiseRateValue.length() > 0) {
			view.fanqianRateLabel.setText(UserStatisticView.raiseRateValue);
		}
	}

	@Override
	public void onUIBackPressed() {
	}
}
