package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The guard-noble (vip) expression tab of ExpressionPopupWindow: selects tab 1 and redraws the grid for it.
 */
public class MTabClickListener implements View.OnClickListener {
	final ExpressionPopupWindow window;

	public MTabClickListener(ExpressionPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		ExpressionPopupWindow.selectedTab = 1;
		window.refreshVipState(window.getPopupWindow());
	}
}
