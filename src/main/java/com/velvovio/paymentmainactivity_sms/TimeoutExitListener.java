package com.velvovio.paymentmainactivity_sms;

import android.content.DialogInterface;

/** "Exit" in a timeout dialog: back to the caller with the result. */
class TimeoutExitListener implements DialogInterface.OnClickListener {
	private final PaymentActivity activity;

	TimeoutExitListener(PaymentActivity activity) {
		this.activity = activity;
	}

	TimeoutExitListener(ChinaunicomSMSPaymentLatyout layout) {
		this((PaymentActivity) layout.activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.uiHandler.sendEmptyMessage(PaymentActivity.STEP_5);
	}
}
