package com.lanveria.texaspoker.application.module.halllist;

import android.text.Editable;
import android.text.TextWatcher;

/** Search field of the list header: filters the hall list by room id as the player types. */
class SearchTextWatcher implements TextWatcher {
	final HallListView listView;

	SearchTextWatcher(HallListView listView) {
		this.listView = listView;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (listView.hallActivity != null) {
			listView.hallActivity.setSearchKey(s.toString().trim());
		}
	}
}
