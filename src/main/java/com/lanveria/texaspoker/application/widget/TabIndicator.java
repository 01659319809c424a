package com.lanveria.texaspoker.application.widget;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * The highlight under the selected tab of a TabView; moveTo slides it to a tab.
 */
public class TabIndicator {
	private final View view;
	private int tabWidth;
	private int currentIndex = 0;

	public TabIndicator(View view) {
		this.view = view;
	}

	public void setTabWidth(int tabWidth) {
		this.tabWidth = tabWidth;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void moveTo(int index) {
		if (index < 0) {
			return;
		}
		TranslateAnimation move = new TranslateAnimation(currentIndex * tabWidth, index * tabWidth, 0, 0);
		move.setDuration(200);
		move.setFillAfter(true);
		view.startAnimation(move);
		currentIndex = index;
	}
}
