package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.base.common.MoneyListener;

/**
 * After the new-player gift dialog the hall shows the new coin count.
 */
class RewardDialogListener implements MoneyListener {
	final HallActivity activity;

	RewardDialogListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (!activity.isFinishing())
			activity.updateMoney();
	}
}
