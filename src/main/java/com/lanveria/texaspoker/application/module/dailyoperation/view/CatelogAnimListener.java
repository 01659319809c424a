/*
 * Keeps the catelog and the two tab indices of one cursor move, and does all its work in
 * onAnimationEnd by writing directly into the catelog's fields. Start and repeat events are
 * ignored.
 */
package com.lanveria.texaspoker.application.module.dailyoperation.view;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lanveria.texaspoker.application.module.dailyoperation.data.CatelogItem;
import com.lanveria.texaspoker.core.R;

/**
 * When the cursor arrives: the old tab's title turns grey, the new one's white, the new tab loses
 * its hint, clicks are allowed again and the listener is told.
 */
class CatelogAnimListener implements Animation.AnimationListener {
	private final VerticalSlideCatelog catelog;
	private final int position;
	private final int lastPosition;

	CatelogAnimListener(VerticalSlideCatelog catelog, int position, int lastPosition) {
		this.catelog = catelog;
		this.position = position;
		this.lastPosition = lastPosition;
	}

	private void setTitleColor(int index, int color) {
		// An index outside titleViews is ignored instead of throwing, and a row without the name
		// view keeps its colour.
		if (index >= 0 && index < catelog.titleViews.size()) {
			TextView title = (TextView) ((View) catelog.titleViews.get(index)).findViewById(R.id.tv_catelog_name);
			if (title != null) {
				title.setTextColor(color);
			}
		}
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		setTitleColor(lastPosition, Color.GRAY);
		setTitleColor(position, Color.WHITE);
		CatelogItem item = catelog.getCatelogItem(position);
		// State 0 marks the tab as seen, so hasHint is already false for it when updateHints
		// redraws the dots.
		item.setSelectedState(0);
		// currentIndex is set before the listener runs, so the listener sees the new tab as
		// current.
		catelog.currentIndex = position;
		catelog.updateHints();
		// The click listener disabled clicks when the move began. Re-enabling them only here stops
		// a second click from starting another move midway.
		catelog.enabled = true;
		if (catelog.listener != null) {
			catelog.listener.onCatelogSelected(position, item);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
