package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.gson.Battle100Data;

/** Runs one round's countdown (runRoundCountdown) on its own thread. */
class BattleRoundTask extends Thread {
	final Battle100Activity activity;
	final Battle100Data data;

	BattleRoundTask(Battle100Activity activity, Battle100Data data) {
		super("battle100-round");
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		activity.runRoundCountdown(data);
	}
}
