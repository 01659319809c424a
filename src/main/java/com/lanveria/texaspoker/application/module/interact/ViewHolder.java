/*
 * Holds the icon, name, action button and delete views of one feed row so they are looked up once.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.widget.ProgressBarButton;

/** The views of one feed row. */
class ViewHolder {
	ImageView iconView;
	TextView nameView;
	ProgressBarButton actionButton;
	TextView deleteView;

	/**
	 * The adapter is accepted but not stored; nothing is read from it.
	 */
	ViewHolder(InteractDongtaiAdapter adapter) {
	}
}
