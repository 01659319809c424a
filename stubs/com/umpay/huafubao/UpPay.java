// Stand-in for the UMPay HuaFuBao SDK (com.umpay.huafubao), not the real SDK. A billing service is
// not rebuilt: every pay request answers unpaid, as the SDK reports a payment that the user
// cancels (onError with code 6), on the main thread; a request without an order id or amount is
// refused (code 5).
package com.umpay.huafubao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

public class UpPay {
	private final UpPayListener listener;

	public UpPay(Activity activity, UpPayListener listener) {
		this.listener = listener;
	}

	public void init(Activity activity) {
	}

	public void payRequest(final Map<String, String> params, boolean flag, Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(params.get("merid")) || TextUtils.isEmpty(params.get("amount"))) {
					listener.onError(5, "bad order");
				} else {
					listener.onError(6, "payment cancelled by the user");
				}
			}
		});
	}
}
