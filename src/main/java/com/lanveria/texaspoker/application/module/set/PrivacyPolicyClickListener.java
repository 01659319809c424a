/*
 * Opens the privacy policy through SetActivity.openPolicyPage with page number 1; the terms
 * listeners pass 2 and 3.
 */
package com.lanveria.texaspoker.application.module.set;

import android.view.View;

/** Opens the privacy policy page. */
class PrivacyPolicyClickListener implements View.OnClickListener {
	private final SetActivity activity;

	PrivacyPolicyClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openPolicyPage(1);
	}
}
