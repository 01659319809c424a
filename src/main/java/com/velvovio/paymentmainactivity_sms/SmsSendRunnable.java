package com.velvovio.paymentmainactivity_sms;

/** Asks the server for the order's SMS (number and text), off the UI thread. */
class SmsSendRunnable implements Runnable {
	private final PaymentActivity activity;

	SmsSendRunnable(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.chinaunicomLayout.requestSmsInfo();
	}
}
