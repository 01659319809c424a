package com.velvovio.paymentmainactivity_sms;

import android.view.View;

/** "OK" on the error screen: back to the caller with the result. */
class ErrorConfirmClickListener implements View.OnClickListener {
	private final GetSMSErrorLayout layout;

	ErrorConfirmClickListener(GetSMSErrorLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		((PaymentActivity) layout.activity).uiHandler.sendEmptyMessage(PaymentActivity.STEP_5);
	}
}
