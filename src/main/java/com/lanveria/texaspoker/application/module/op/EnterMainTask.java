package com.lanveria.texaspoker.application.module.op;

/**
 * Leaves the splash screen for the login screen, unless the splash was closed already.
 */
class EnterMainTask implements Runnable {
	final OpeningShowActivity activity;

	EnterMainTask(OpeningShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			activity.enterMain();
	}
}
