package com.lanveria.texaspoker.application.module.halllist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Filters the private rooms by the typed id; the hint hides and the clear button shows. */
class RoomIdTextWatcher implements TextWatcher {
	final PrivateRoomActivity activity;

	RoomIdTextWatcher(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		activity.hintLayout.setVisibility(key.length() > 0 ? View.GONE : View.VISIBLE);
		activity.searchClear.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
		activity.applySearch(key);
	}
}
