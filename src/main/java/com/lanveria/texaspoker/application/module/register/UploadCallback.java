package com.lanveria.texaspoker.application.module.register;

import android.content.Intent;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.core.R;

/**
 * The new player's profile has been sent: on success the player enters the hall, otherwise stays
 * on the register screen with a network error note.
 */
public class UploadCallback {
	final RegisterActivity activity;

	public UploadCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onUploaded(boolean profileSaved, boolean photoSaved) {
		if (activity.isFinishing())
			return;
		activity.registerOkButton.setEnabled(true);
		if (!profileSaved) {
			LanveriaApp.getApplication().showToast(activity.getString(R.string.network_err));
			return;
		}
		Intent intent = new Intent(activity, HallActivity.class);
		intent.putExtra(HallActivity.IS_LOGIN, true);
		activity.startActivity(intent);
		activity.finish();
	}
}
