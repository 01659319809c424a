package com.lanveria.customer.service.comments;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanveria.customer.service.R;

/**
 * Watches the content field, which has no validator, and applies the same enable rule and
 * drawables as FieldValidityListener.
 */
class CommentTextWatcher implements TextWatcher {

	final LanveriaKefuCommentsViewPagerFragment fragment;

	CommentTextWatcher(LanveriaKefuCommentsViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so clearing the content disables submit at once.
		if (fragment.isFormValid()) {
			fragment.submitButton.setEnabled(true);
			fragment.submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		} else {
			fragment.submitButton.setEnabled(false);
			fragment.submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}

}
