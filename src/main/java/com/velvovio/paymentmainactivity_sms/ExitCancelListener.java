package com.velvovio.paymentmainactivity_sms;

import android.content.DialogInterface;

/** "Cancel" in the exit dialog: stay on the screen. */
class ExitCancelListener implements DialogInterface.OnClickListener {
	ExitCancelListener(PaymentActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
