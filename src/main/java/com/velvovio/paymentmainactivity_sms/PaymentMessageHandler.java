package com.velvovio.paymentmainactivity_sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The SMS screen's messages: 0 the order's SMS has come, 1 an error (obj: its text), 2 ask for the
 * result again, 3 paid, 4 the SMS is out (the first time: ask for the result; after that: no
 * result, on to the error screen).
 */
class PaymentMessageHandler extends Handler {
	private final ChinaunicomSMSPaymentLatyout layout;
	private boolean polling;

	PaymentMessageHandler(ChinaunicomSMSPaymentLatyout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			layout.progressDialog.dismiss();
			break;
		case 1:
			layout.progressDialog.dismiss();
			if (PaymentActivity.timeoutDialogEnabled) {
				layout.showTimeoutDialog();
			} else {
				layout.showErrorDialog((String) msg.obj);
			}
			break;
		case 2:
			new Thread(layout.retryRunnable).start();
			break;
		case 3:
			PaymentActionReceiver.send(layout.activity, "remove_chargetype_view");
			break;
		case 4:
			layout.progressDialog.dismiss();
			if (!polling) {
				polling = true;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						new Thread(layout.pollRunnable).start();
					}
				}, 4000L);
			} else {
				PaymentActionReceiver.send(layout.activity, "get_smsresult_error");
			}
			break;
		}
	}
}
