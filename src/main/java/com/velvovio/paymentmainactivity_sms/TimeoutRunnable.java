package com.velvovio.paymentmainactivity_sms;

/** Marks the payment as timed out, so that the back key asks through the timeout dialog. */
class TimeoutRunnable implements Runnable {
	TimeoutRunnable(PaymentActivity activity) {
	}

	@Override
	public void run() {
		PaymentActivity.timeoutDialogEnabled = true;
	}
}
