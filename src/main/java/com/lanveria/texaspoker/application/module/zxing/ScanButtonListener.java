/*
 * Routes the scan-to-login screen's two buttons by the activity's loginState. Depending on that
 * state, a click finishes the screen, launches the scanner, or sends a confirm, cancel or logout
 * action through ScanManager with a ScanResultCallback that updates the screen.
 */
package com.lanveria.texaspoker.application.module.zxing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.lanveria.codescan.MipcaActivityCapture;
import com.lanveria.texaspoker.core.R;

/**
 * start_scanning: scan (unbound), back to the hall (bound) or confirm (waiting).
 * back_to_hall: log the PC out (bound) or cancel (waiting).
 */
class ScanButtonListener implements View.OnClickListener {
	/** The scanner (MipcaActivityCapture) returns result code 1 with the text in "CODE". */
	static final String SCAN_ACTION = MipcaActivityCapture.SCAN_ACTION;
	private final ScanToLoginActivity activity;

	ScanButtonListener(ScanToLoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.start_scanning) {
			// State 1 (bound) finishes the screen, and state 3 (waiting) confirms the code already
			// scanned. Any other state opens the scanner, whose result comes back under
			// REQUEST_SCAN.
			if (activity.loginState == 1) {
				activity.finish();
			} else if (activity.loginState == 3) {
				activity.scanStatus = ScanManager.STATUS_CONFIRM;
				activity.manager.submitCode(activity.scannedCode, activity.scanStatus,
						new ScanResultCallback(activity));
			} else {
				try {
					Intent intent = new Intent(SCAN_ACTION);
					intent.setClass(activity, MipcaActivityCapture.class);
					activity.startActivityForResult(intent, ScanToLoginActivity.REQUEST_SCAN);
				} catch (ActivityNotFoundException e) {
					activity.showMessage(activity.getString(R.string.scanner_missing));
				}
			}
		} else if (v.getId() == R.id.back_to_hall) {
			// Only the bound state logs the PC out; every other state sends a cancel with the
			// stored code.
			if (activity.loginState == 1) {
				activity.scanStatus = ScanManager.STATUS_LOGOUT;
			} else {
				activity.scanStatus = ScanManager.STATUS_CANCEL;
			}
			activity.manager.submitCode(activity.scannedCode, activity.scanStatus,
					new ScanResultCallback(activity));
		}
	}
}
