package com.lanveria.texaspoker.application.module.halllist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Filters the room list by the typed room id; the clear button shows while there is text. */
class HallSearchWatcher implements TextWatcher {
	final HallListActivity activity;

	HallSearchWatcher(HallListActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		if (activity.searchClearButton != null) {
			activity.searchClearButton.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
		}
		activity.setSearchKey(key);
	}
}
