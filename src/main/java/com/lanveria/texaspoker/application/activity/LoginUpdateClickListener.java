package com.lanveria.texaspoker.application.activity;

/**
 * "Update" in the login screen's update dialog: opens the download screen for the new version's URL.
 */
class LoginUpdateClickListener extends UpdateConfirmListener {

	LoginUpdateClickListener(LoginActivity activity, String url) {
		super(activity, url);
	}
}
