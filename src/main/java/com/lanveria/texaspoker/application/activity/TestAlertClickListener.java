/*
 * Closes the screen's current dialog, if there is one, then opens the scanner under REQUEST_SCAN,
 * so the result comes back to this screen's onActivityResult.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.Intent;
import android.view.View;

import com.lanveria.texaspoker.application.module.zxing.ScanToLoginActivity;

/**
 * Test-server dialog: the QR button opens the scanner.
 */
class TestAlertClickListener implements View.OnClickListener {
	final LanveriaActivity<?> activity;

	TestAlertClickListener(LanveriaActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null)
			activity.dialog.dismiss();
		activity.startActivityForResult(new Intent(activity, ScanToLoginActivity.class), LanveriaActivity.REQUEST_SCAN);
	}
}
