package com.lanveria.texaspoker.application.module.register;

/**
 * Ends the dice roll on the main thread: the dice stops and a random name is set.
 */
class MainThreadTask implements Runnable {
	final RegisterActivity activity;

	MainThreadTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing() || activity.diceView == null || activity.diceView.getParent() == null)
			return;
		activity.diceView.stop();
		activity.rollDice();
	}
}
