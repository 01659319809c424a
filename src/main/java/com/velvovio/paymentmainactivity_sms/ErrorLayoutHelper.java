package com.velvovio.paymentmainactivity_sms;

import android.os.Handler;
import android.os.Looper;

/** Starts the error screen's first query for the payment state once the screen is built. */
class ErrorLayoutHelper {

	ErrorLayoutHelper(final GetSMSErrorLayout layout) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new PayStateHandler(layout).sendEmptyMessage(0);
			}
		});
	}
}
