package com.lanveria.texaspoker.application.module.DailyTasks;

import android.view.View;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.base.config.ConfigPrefs;

/**
 * Tap on the first-visit guide over a completed achievement: the guide goes away for good and
 * the cell is shown normally.
 */
class GuideClickListener implements View.OnClickListener {
	final AchieveGridAdapter adapter;
	final RelativeLayout guideLayout;

	GuideClickListener(AchieveGridAdapter adapter, RelativeLayout guideLayout, View itemView, int position) {
		this.adapter = adapter;
		this.guideLayout = guideLayout;
	}

	public void onClick(View v) {
		guideLayout.clearAnimation();
		guideLayout.setVisibility(View.GONE);
		ConfigPrefs.putBoolean(AchieveGridAdapter.firstInAchieveKey, false);
		adapter.setSelectedIndex(-5);
		adapter.notifyDataSetChanged();
	}
}
