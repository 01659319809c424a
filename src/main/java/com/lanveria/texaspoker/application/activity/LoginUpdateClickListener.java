package com.lanveria.texaspoker.application.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.platform.sina.hook.CheckVersionActivity;

/**
 * "Update" in the update dialog: opens the download screen for the new version's URL.
 */
class LoginUpdateClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	final String url;

	LoginUpdateClickListener(LoginActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LanveriaApp.newVersionUrl = url;
		dialog.dismiss();
		activity.startActivity(new Intent(activity, CheckVersionActivity.class));
	}
}
