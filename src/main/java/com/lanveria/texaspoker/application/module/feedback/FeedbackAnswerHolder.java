package com.lanveria.texaspoker.application.module.feedback;

import android.widget.TextView;

import com.lanveria.texaspoker.application.widget.CircleImageView;

/** Views of one of the player's own feedback rows in FeedbackAdapter. */
class FeedbackAnswerHolder {
	CircleImageView icon;
	TextView text;

	FeedbackAnswerHolder(FeedbackAdapter adapter) {
	}
}
