package com.velvovio.paymentmainactivity_sms;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title bar's exit button does what the back key does; the success screen's "back to the game"
 * button returns the result.
 */
class BackClickListener implements View.OnClickListener {
	private final PaymentActivity activity;
	private final boolean paid;

	BackClickListener(PaymentActivity activity) {
		this.activity = activity;
		this.paid = false;
	}

	BackClickListener(ChargeSuccessLayout layout) {
		this.activity = (PaymentActivity) layout.activity;
		this.paid = true;
	}

	@Override
	public void onClick(View v) {
		if (paid) {
			PaymentActionReceiver.send(activity, "remove_chargesuccess_view");
		} else {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}
}
