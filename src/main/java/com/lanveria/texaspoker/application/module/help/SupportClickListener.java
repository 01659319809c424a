/*
 * Handles the support screen's buttons: sending a question, opening the help tabs, choosing one of
 * four question categories and picking a screenshot. Sending uses canSubmit as a lock that this
 * class takes and SendFeedbackTask releases once the send finishes. The chosen category's label
 * text is stored on the activity as the question text.
 */
package com.lanveria.texaspoker.application.module.help;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

/**
 * Submit, online help, the four question categories (the chosen one shows its point and becomes
 * the question's category) and the screenshot, which picks a picture.
 */
class SupportClickListener implements View.OnClickListener {
	private final SupportActivity activity;

	SupportClickListener(SupportActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.simit_info_btn) {
			// A second tap while a send is in flight returns here, so one question cannot go out
			// twice.
			if (!activity.canSubmit) {
				return;
			}
			// The flag, the button and the divider are all switched off before dispatching, so the
			// send starts from a disabled state.
			activity.canSubmit = false;
			activity.submitButton.setEnabled(false);
			activity.divider.setVisibility(View.INVISIBLE);
			activity.dispatchAction(3, 0);
			if (activity.submitButton.isEnabled()) {
				// The input was empty: nothing went out.
				activity.canSubmit = true;
			}
		} else if (id == R.id.helponline_btn) {
			activity.startActivity(new Intent(activity, HelpTabActivity.class));
		} else if (id == R.id.payment_question) {
			selectCategory(v, activity.paymentPoint);
		} else if (id == R.id.account_question) {
			selectCategory(v, activity.accountPoint);
		} else if (id == R.id.playorhuodong_question) {
			selectCategory(v, activity.playPoint);
		} else if (id == R.id.play_advice) {
			selectCategory(v, activity.advicePoint);
		} else if (id == R.id.uploadScreen) {
			// The activity's photoPickCode is passed along as the request code of the picture
			// pick.
			activity.createPhotoHelper(activity.photoPickCode);
		}
	}

	/**
	 * All four points are hidden first, so after any click exactly one marker is visible.
	 */
	private void selectCategory(View label, View point) {
		activity.paymentPoint.setVisibility(View.INVISIBLE);
		activity.accountPoint.setVisibility(View.INVISIBLE);
		activity.playPoint.setVisibility(View.INVISIBLE);
		activity.advicePoint.setVisibility(View.INVISIBLE);
		point.setVisibility(View.VISIBLE);
		// The label must be a TextView; its shown text becomes the category sent with the
		// question.
		activity.questionText = ((TextView) label).getText().toString();
	}
}
