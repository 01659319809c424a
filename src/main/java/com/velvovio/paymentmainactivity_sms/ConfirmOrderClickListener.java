package com.velvovio.paymentmainactivity_sms;

import android.view.View;

/** "Next step" on the confirm screen, once the order is shown: on to the SMS screen. */
class ConfirmOrderClickListener implements View.OnClickListener {
	private final ConfirmOrderLayou layout;

	ConfirmOrderClickListener(ConfirmOrderLayou layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (layout.smsPending) {
			PaymentActionReceiver.send(layout.activity, "remove_confirmorder_view");
		}
	}
}
