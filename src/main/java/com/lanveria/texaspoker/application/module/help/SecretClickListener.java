/*
 * Routes the privacy screen's back button and its policy rows to HelpSecretActivity.
 */
package com.lanveria.texaspoker.application.module.help;

import android.view.View;

import com.lanveria.texaspoker.core.R;

/** The back button closes; row 2 opens the privacy policy, rows 3 and 4 the terms. */
class SecretClickListener implements View.OnClickListener {
	private final HelpSecretActivity activity;

	SecretClickListener(HelpSecretActivity activity) {
		this.activity = activity;
	}

	/**
	 * Rows 2, 3 and 4 pass page numbers 1, 2 and 3 to openPolicyPage; clicks on any other view are
	 * ignored.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.secret_btn) {
			activity.finish();
		} else if (id == R.id.help_secretRelativeLayout2) {
			activity.openPolicyPage(1);
		} else if (id == R.id.help_secretRelativeLayout3) {
			activity.openPolicyPage(2);
		} else if (id == R.id.help_secretRelativeLayout4) {
			activity.openPolicyPage(3);
		}
	}
}
