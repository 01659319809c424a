package com.lanveria.texaspoker.application.activity;

/**
 * Result of the version check of the login screen: a newer version shows the update dialog.
 */
public class LoginUpdateCallback {
	final LoginActivity activity;

	public LoginUpdateCallback(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param force 1 when the old version may no longer be played
	 */
	public void onUpdate(String content, int force, String url) {
		if (!activity.isFinishing())
			activity.showUpdateDialog(content, force, url);
	}

	public void onNoUpdate() {
	}
}
