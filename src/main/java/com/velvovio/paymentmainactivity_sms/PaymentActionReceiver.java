package com.velvovio.paymentmainactivity_sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The screens' requests to the payment activity, turned into its steps. */
class PaymentActionReceiver extends BroadcastReceiver {
	private final PaymentActivity activity;

	PaymentActionReceiver(PaymentActivity activity) {
		this.activity = activity;
	}

	/** Sends one of the actions that this receiver takes, from a screen of the payment. */
	static void send(Context context, String action) {
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("remove_confirmorder_view".equals(action)) {
			activity.uiHandler.sendEmptyMessage(PaymentActivity.STEP_2);
		} else if ("remove_chargetype_view".equals(action)) {
			activity.uiHandler.sendEmptyMessage(PaymentActivity.STEP_3);
		} else if ("get_smsresult_error".equals(action)) {
			activity.uiHandler.sendEmptyMessage(PaymentActivity.STEP_4);
		} else if ("remove_chargesuccess_view".equals(action)) {
			activity.uiHandler.sendEmptyMessage(PaymentActivity.STEP_5);
		}
	}
}
