package com.velvovio.paymentmainactivity_sms;

import android.content.DialogInterface;

/** "OK" in the error screen's failure dialog: back to the caller with the failure. */
class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	private final GetSMSErrorLayout layout;

	ErrorDialogClickListener(GetSMSErrorLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((PaymentActivity) layout.activity).uiHandler.sendEmptyMessage(PaymentActivity.STEP_5);
	}
}
