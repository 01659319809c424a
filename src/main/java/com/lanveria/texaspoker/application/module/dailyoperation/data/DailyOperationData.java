package com.lanveria.texaspoker.application.module.dailyoperation.data;

/** Daily progress flags reported with the daily operations, e.g. the login streak being done. */
public class DailyOperationData {
	private static DailyOperationData instance;

	private boolean continueDone = false;

	public static synchronized DailyOperationData getInstance() {
		if (instance == null) {
			instance = new DailyOperationData();
		}
		return instance;
	}

	public synchronized boolean isContinueDone() {
		return continueDone;
	}

	public synchronized void setContinueDone(boolean continueDone) {
		this.continueDone = continueDone;
	}

	public synchronized void clear() {
		continueDone = false;
	}
}
