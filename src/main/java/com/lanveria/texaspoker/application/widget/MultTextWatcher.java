package com.lanveria.texaspoker.application.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Converts [font ...] markup that is set into a MultTextView after construction.
 */
public class MultTextWatcher implements TextWatcher {
	final MultTextView view;

	public MultTextWatcher(MultTextView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// setMultText strips the tags, so the text it sets does not come back here with markup
		if (s != null && s.toString().contains("[font")) {
			view.setMultText(s.toString());
		}
	}
}
