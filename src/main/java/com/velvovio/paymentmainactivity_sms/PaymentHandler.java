package com.velvovio.paymentmainactivity_sms;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Moves the payment screen from step to step on the UI thread. */
class PaymentHandler extends Handler {
	private final PaymentActivity activity;

	PaymentHandler(PaymentActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PaymentActivity a = activity;
		switch (msg.what) {
		case PaymentActivity.STEP_1: // the order is shown: it can be confirmed
			a.progressDialog.dismiss();
			a.confirmOrderLayout.showServicePhone();
			break;
		case PaymentActivity.STEP_2: // the order is confirmed: the SMS screen gets the order's SMS
			a.canFinish = false;
			if (PaymentActivity.horizontalLayout) {
				PaymentActivity.showSmsPaymentStep(a, msg.what);
			} else {
				PaymentActivity.showSmsPaymentLayout(a, msg.what);
			}
			DialogUtils.showProgress(a.getString(ResourceUtil.getResourceId(a, "linkpay_waiting_detail_a", "string")), a.chinaunicomLayout.progressDialog, a);
			new Thread(a.smsSendRunnable).start();
			break;
		case PaymentActivity.STEP_3: // the server has confirmed the payment
			a.chinaunicomLayout.isActive = false;
			PaymentActivity.resultCode = 0;
			PaymentActivity.errorMessage = "";
			a.canFinish = true;
			if (PaymentActivity.horizontalLayout) {
				PaymentActivity.showChargeSuccessStep(a);
			} else {
				PaymentActivity.showChargeSuccessLayout(a);
			}
			break;
		case PaymentActivity.STEP_4: // no result on the SMS screen: the error screen asks on
			a.chinaunicomLayout.isActive = false;
			a.getSmsErrorLayout = new GetSMSErrorLayout(a, a.extras);
			a.contentFrame.removeAllViews();
			a.contentFrame.addView(a.getSmsErrorLayout);
			break;
		case PaymentActivity.STEP_5: // back to the caller with the result
			Intent intent = new Intent();
			intent.putExtra("result", PaymentActivity.resultCode);
			intent.putExtra("errorstr", PaymentActivity.errorMessage);
			a.setResult(1000, intent);
			a.finish();
			break;
		}
	}
}
