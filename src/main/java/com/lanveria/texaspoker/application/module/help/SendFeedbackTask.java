package com.lanveria.texaspoker.application.module.help;

import android.view.View;

import com.lanveria.texaspoker.core.R;

/**
 * After a question was sent: the input and picture are cleared and the history reloaded; either
 * way the submit button works again.
 */
class SendFeedbackTask {
	private final SupportActivity activity;

	SendFeedbackTask(SupportActivity activity) {
		this.activity = activity;
	}

	void onSent(boolean success) {
		activity.canSubmit = true;
		if (activity.isFinishing()) {
			return;
		}
		activity.submitButton.setEnabled(true);
		activity.divider.setVisibility(View.VISIBLE);
		if (success) {
			activity.inputText.setText("");
			activity.releasePhoto();
			activity.photo = 0;
			activity.dispatchAction(2, 1);
			activity.showToast2(activity.getString(R.string.feedback_sent), 0);
		} else {
			activity.showToast2(activity.getString(R.string.key_net_work_error), 0);
		}
	}
}
