/*
 * Timer task that, when it fires, stops recording on the LogcatRecorder it was created for.
 */
package com.lanveria.customer.service.utils;

import java.util.TimerTask;

class LogcatStopTask extends TimerTask {

	final LogcatRecorder recorder;

	LogcatStopTask(LogcatRecorder recorder) {
		super();
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.stopLogCat();
	}
}
