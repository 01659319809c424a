package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;

/** Plays the coin sound count times, 100 ms apart, off the main thread. */
class CoinSoundThread extends Thread {
	final Battle100Activity activity;
	final int count;

	CoinSoundThread(Battle100Activity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		for (int i = 0; i < count && !activity.isFinishing(); i++) {
			LanveriaApp.getApplication().play("battle100_coin");
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
