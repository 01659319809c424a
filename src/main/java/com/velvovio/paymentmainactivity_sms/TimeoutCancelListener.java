package com.velvovio.paymentmainactivity_sms;

import android.content.DialogInterface;

/** "Cancel" in a timeout dialog: stay on the screen. */
class TimeoutCancelListener implements DialogInterface.OnClickListener {
	TimeoutCancelListener(PaymentActivity activity) {
	}

	TimeoutCancelListener(ChinaunicomSMSPaymentLatyout layout) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
