/*
 * Handles messages on the main looper, so the records query can send from a worker thread. Message
 * 0 fills the list view, 1 alerts with the "errorStr" data, and 2 dismisses the progress dialog.
 * Other codes are ignored.
 */
package com.velvovio.paymentmainactivity_sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The records query's messages: 0 the list is ready, 1 an error (data "errorStr"), 2 done. */
class ConsumeRecordHandler extends Handler {
	private final RecordsConsumptionActivity activity;

	ConsumeRecordHandler(RecordsConsumptionActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.setupListView();
		} else if (msg.what == 1) {
			DialogUtils.showAlert(activity, msg.getData().getString("errorStr"), null);
		} else if (msg.what == 2) {
			activity.progressDialog.dismiss();
		}
	}
}
