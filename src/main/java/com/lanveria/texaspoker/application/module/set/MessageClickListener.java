/*
 * One listener serves all four rows by switching on the clicked view's id.
 */
package com.lanveria.texaspoker.application.module.set;

import android.view.View;

import com.lanveria.texaspoker.core.R;

/** The language rows and the back row of LanguageSwitchActivity. */
class MessageClickListener implements View.OnClickListener {
	private final LanguageSwitchActivity activity;

	MessageClickListener(LanguageSwitchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The three language rows pass indices 0, 1 and 2 to switchLanguage; a view with any other
		// id is ignored.
		int id = v.getId();
		if (id == R.id.language_fanti) {
			activity.switchLanguage(0);
		} else if (id == R.id.language_jianti) {
			activity.switchLanguage(1);
		} else if (id == R.id.language_en) {
			activity.switchLanguage(2);
		} else if (id == R.id.language_switch_back) {
			activity.back();
		}
	}
}
