package com.lanveria.texaspoker.application.module.battle100;

/**
 * Counts the result screen down from COUNTDOWN seconds, telling it every second; at 0 it
 * closes.
 */
class CountdownThread extends Thread {
	static final int COUNTDOWN = 5;
	final Battle100ResultActivity activity;

	CountdownThread(Battle100ResultActivity activity) {
		super("battle100-result");
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int second = COUNTDOWN; second >= 0; second--) {
			if (activity.isFinishing()) {
				return;
			}
			activity.setSecond(second);
			if (second == 0) {
				return;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
