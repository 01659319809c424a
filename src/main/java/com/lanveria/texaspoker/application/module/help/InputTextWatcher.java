/*
 * Watches the feedback input, caps its length and re-enables submitting after edits.
 */
package com.lanveria.texaspoker.application.module.help;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Typing makes the submit button usable again and keeps the text within 500 characters. */
class InputTextWatcher implements TextWatcher {
	static final int MAX_LENGTH = 500;
	private final SupportActivity activity;

	InputTextWatcher(SupportActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Pasting 520 characters deletes indices 500 to 519, leaving the first 500; the delete
		// fires this watcher again, and that second pass finds 500 and stops.
		if (s.length() > MAX_LENGTH) {
			s.delete(MAX_LENGTH, s.length());
		}
		// While a send is in flight canSubmit is false, so typing cannot re-enable the button
		// until the send finishes.
		if (activity.canSubmit) {
			activity.submitButton.setEnabled(true);
			activity.divider.setVisibility(View.VISIBLE);
		}
	}
}
