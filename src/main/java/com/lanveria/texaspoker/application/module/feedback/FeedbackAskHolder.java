package com.lanveria.texaspoker.application.module.feedback;

import android.widget.TextView;

import com.lanveria.texaspoker.application.widget.CircleImageView;

/** Views of one service answer row in FeedbackAdapter. */
class FeedbackAskHolder {
	CircleImageView icon;
	TextView text;

	FeedbackAskHolder(FeedbackAdapter adapter) {
	}
}
