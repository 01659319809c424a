package com.velvovio.paymentmainactivity_sms;

/** Loads the records screen's list off the UI thread. */
class ConsumeRecordTask implements Runnable {
	private final RecordsConsumptionActivity activity;

	ConsumeRecordTask(RecordsConsumptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryRecords();
	}
}
