package com.lanveria.texaspoker.application.module.dailyoperation.view;

import android.view.View;

/** A tab click slides the cursor there; ignored while it moves and on the current tab. */
class CatelogClickListener implements View.OnClickListener {
	private final VerticalSlideCatelog catelog;

	CatelogClickListener(VerticalSlideCatelog catelog) {
		this.catelog = catelog;
	}

	public void onClick(View v) {
		if (!catelog.enabled || !(v.getTag() instanceof Integer)) {
			return;
		}
		int position = (Integer) v.getTag();
		if (position == catelog.selectedIndex) {
			return;
		}
		catelog.enabled = false;
		catelog.selectItem(position);
	}
}
