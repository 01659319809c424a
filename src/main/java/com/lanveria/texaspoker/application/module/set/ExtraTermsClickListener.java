/*
 * Opens the extra terms page through SetActivity.openPolicyPage; the policy listeners differ only
 * in the page number, here 3.
 */
package com.lanveria.texaspoker.application.module.set;

import android.view.View;

/** Opens the extra terms page. */
class ExtraTermsClickListener implements View.OnClickListener {
	private final SetActivity activity;

	ExtraTermsClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openPolicyPage(3);
	}
}
