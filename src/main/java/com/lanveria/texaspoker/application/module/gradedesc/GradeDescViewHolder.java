package com.lanveria.texaspoker.application.module.gradedesc;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one level description row. */
class GradeDescViewHolder {
	ImageView icon;
	TextView text;

	GradeDescViewHolder(GradeDescAdapter adapter) {
	}
}
