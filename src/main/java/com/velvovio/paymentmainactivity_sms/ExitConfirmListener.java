package com.velvovio.paymentmainactivity_sms;

import android.content.DialogInterface;

/** "Exit" in the exit dialog: back to the caller with the result so far. */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final PaymentActivity activity;

	ExitConfirmListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.uiHandler.sendEmptyMessage(PaymentActivity.STEP_5);
	}
}
