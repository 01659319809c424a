package com.lanveria.texaspoker.application.module.newmarket.recharge;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/**
 * Result of a purchase made in the market: paid, the chips come; not paid, the player is told
 * that no money was taken.
 */
class MarketPayCallback implements LoadCallback {
	final MarketActivity activity;

	MarketPayCallback(MarketActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.pay_success_tip));
	}

	public void onFailed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.pay_fail_tip));
	}

	public void onAbort(String reason) {
	}

	public void onJsonError(String reason) {
		onFailed();
	}

	public void onNetWorkError(String reason) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
