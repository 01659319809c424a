package com.lanveria.customer.service.inform;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After each edit of the report's content, the submit button follows whether the form is whole.
 */
class InputTextWatcher implements TextWatcher {

	final LanveriaKefuInformViewPagerFragment fragment;

	InputTextWatcher(LanveriaKefuInformViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.refreshSubmitButton();
	}
}
