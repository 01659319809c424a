package com.lanveria.texaspoker.application.hook;

import android.widget.Toast;

import com.lanveria.texaspoker.application.activity.LoginActivity;

/**
 * Hook of the login screen. startLogin() builds the login choices; handleMessage shows a message
 * the login flow passes on. Platforms extend it with their own buttons.
 */
public class LoginHook extends ActivityHook<LoginActivity> {

	/** Sets up the login screen; the platform hook adds its buttons to activity.loginButtons. */
	public void startLogin() {
	}

	/** Shows a message from the login flow (e.g. a server notice). */
	public void handleMessage(String message) {
		if (activity != null && message != null && message.length() > 0)
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
