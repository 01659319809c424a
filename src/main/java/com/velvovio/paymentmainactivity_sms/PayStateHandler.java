package com.velvovio.paymentmainactivity_sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The error screen's query results: 0 ask again (off the UI thread) while the screen is up, 1 the
 * payment failed (obj: the text), 3 paid.
 */
class PayStateHandler extends Handler {
	private final GetSMSErrorLayout layout;

	PayStateHandler(GetSMSErrorLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !layout.activity.isFinishing()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					layout.queryPayState();
				}
			}).start();
		} else if (msg.what == 1) {
			layout.showError((String) msg.obj);
		} else if (msg.what == 3) {
			PaymentActionReceiver.send(layout.activity, "remove_chargetype_view");
		}
	}
}
