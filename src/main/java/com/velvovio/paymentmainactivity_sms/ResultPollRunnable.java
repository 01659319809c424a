package com.velvovio.paymentmainactivity_sms;

/**
 * The payment screen's start-up work, off the UI thread while the progress dialog shows: the SMS
 * port (the channel) and the service number that the confirm screen shows, then STEP_1.
 */
class ResultPollRunnable implements Runnable {
	private final PaymentActivity activity;

	ResultPollRunnable(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PaymentActivity.smsPort = PaymentActivity.channelid;
		PaymentActivity.smsContent = activity.getString(ResourceUtil.getResourceId(activity, "linkpay_service_number", "string"));
		activity.uiHandler.sendEmptyMessage(PaymentActivity.STEP_1);
	}
}
