package com.lanveria.texaspoker.application.activity;

/**
 * Applies a login state on the main thread: logged in goes to the hall, a failure is told to the
 * login hook, which shows the login buttons again.
 */
class LoginPostRunnable implements Runnable {
	final LoginActivity activity;
	final boolean loggedIn;

	LoginPostRunnable(LoginActivity activity, boolean loggedIn) {
		this.activity = activity;
		this.loggedIn = loggedIn;
	}

	@Override
	public void run() {
		if (activity.isFinishing())
			return;
		if (loggedIn)
			activity.startHallActivity();
		else
			activity.onHookMessage("");
	}
}
