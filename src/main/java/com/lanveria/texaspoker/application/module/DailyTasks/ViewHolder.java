/*
 * Bundles the widgets of one grid cell so the adapter can reuse them; the constructor takes the
 * adapter but stores nothing from it.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.widget.StaticProgressBar;

/** Views of one cell of AchieveGridAdapter. */
class ViewHolder {
	ImageView icon;
	TextView nameText;
	StaticProgressBar progressBar;
	ImageView itemBg;
	RelativeLayout guideLayout;
	ImageView wave1View;
	ImageView wave2View;
	ImageView wave3View;

	ViewHolder(AchieveGridAdapter adapter) {
	}
}
