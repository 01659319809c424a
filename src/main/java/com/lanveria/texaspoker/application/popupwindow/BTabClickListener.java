package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The month-noble (paid) expression tab of ExpressionPopupWindow: selects tab 2 and redraws the grid for it.
 */
public class BTabClickListener implements View.OnClickListener {
	final ExpressionPopupWindow window;

	public BTabClickListener(ExpressionPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		ExpressionPopupWindow.selectedTab = 2;
		window.refreshVipState(window.getPopupWindow());
	}
}
