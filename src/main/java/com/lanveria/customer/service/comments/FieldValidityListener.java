package com.lanveria.customer.service.comments;

import android.text.Editable;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;

/**
 * Checks the phone, email and content fields and toggles submit; keep it in step with
 * CommentTextWatcher.
 */
class FieldValidityListener implements LanveriaValiditedItemLayout.InputValidator {

	final LanveriaKefuCommentsViewPagerFragment fragment;

	FieldValidityListener(LanveriaKefuCommentsViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean validateInput(int resId, String input) {
		if (resId == R.id.bvitem_phone_id) {
			return fragment.isValidPhone(input);
		} else if (resId == R.id.bvitem_email_id) {
			return fragment.isValidEmail(input);
		} else if (resId == R.id.lanveria_kefu_id_content_value) {
			return fragment.isNotEmpty(input);
		}
		// Fields with any other id always pass.
		return true;
	}

	@Override
	public void onInputChanged(Editable editable) {
		// Re-checks the whole form, not only the field that changed, so one valid field cannot
		// enable submit alone.
		if (fragment.isFormValid()) {
			fragment.submitButton.setEnabled(true);
			fragment.submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		} else {
			fragment.submitButton.setEnabled(false);
			fragment.submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}

}
