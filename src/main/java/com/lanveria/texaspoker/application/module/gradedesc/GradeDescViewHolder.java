package com.lanveria.texaspoker.application.module.gradedesc;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one level description row. */
class GradeDescViewHolder {
	final GradeDescAdapter adapter;
	ImageView icon;
	TextView text;

	GradeDescViewHolder(GradeDescAdapter adapter) {
		this.adapter = adapter;
	}
}
