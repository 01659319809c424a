/*
 * Passes page number 2 to SetActivity.openPolicyPage; the other policy rows pass 1 and 3.
 */
package com.lanveria.texaspoker.application.module.set;

import android.view.View;

/** Opens the terms of service page. */
class TermsClickListener implements View.OnClickListener {
	private final SetActivity activity;

	TermsClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openPolicyPage(2);
	}
}
