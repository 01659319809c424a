package com.lanveria.texaspoker.application.module.set;

import android.content.Intent;
import android.view.View;

/** Opens the language switch; that screen reopens the settings on back. */
class LanguageClickListener implements View.OnClickListener {
	private final SetActivity activity;

	LanguageClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LanguageSwitchActivity.class));
		activity.finish();
	}
}
