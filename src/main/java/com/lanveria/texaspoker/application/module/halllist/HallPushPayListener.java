package com.lanveria.texaspoker.application.module.halllist;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/**
 * Result of a pushed payment made from the hall list: a paid order brings the money shown up
 * to date; a failed one is reported.
 */
class HallPushPayListener implements LoadCallback {
	final HallListActivity activity;

	HallPushPayListener(HallListActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		if (activity.userMoneyText != null) {
			activity.userMoneyText.setText(AmountFormatter.format(PlayerData.getInstance().getMmoney()));
		}
	}

	public void onFailed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.control_fail));
	}

	public void onAbort(String reason) {
	}

	public void onJsonError(String reason) {
		onFailed();
	}

	public void onNetWorkError(String reason) {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
