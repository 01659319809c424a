package com.lanveria.texaspoker.application.module.battle100;

/**
 * Watches the server's ticks while the screen lives: when none came for DEFAULT_TIMEOUT_MS the
 * connection counts as lost.
 */
class BattleTimerThread extends Thread {
	final Battle100Activity activity;

	BattleTimerThread(Battle100Activity activity) {
		super("battle100-timer");
		this.activity = activity;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!activity.isFinishing() && activity.socketClient != null) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
			long last = activity.lastTickMillis;
			if (last > 0L && System.currentTimeMillis() - last > Battle100Activity.DEFAULT_TIMEOUT_MS) {
				activity.lastTickMillis = System.currentTimeMillis();
				activity.onConnectionLost();
			}
		}
	}
}
