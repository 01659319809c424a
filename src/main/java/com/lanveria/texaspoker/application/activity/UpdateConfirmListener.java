package com.lanveria.texaspoker.application.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.platform.sina.hook.CheckVersionActivity;

/**
 * "Update" in the update dialog (hall and login screen): opens the download screen for the new
 * version's URL.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final String url;

	UpdateConfirmListener(Activity activity, String url) {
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
