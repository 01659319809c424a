package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The year-noble expression tab of ExpressionPopupWindow: selects tab 3 and redraws the grid for it.
 */
public class XianTabClickListener implements View.OnClickListener {
	final ExpressionPopupWindow window;

	public XianTabClickListener(ExpressionPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		ExpressionPopupWindow.selectedTab = 3;
		window.refreshVipState(window.getPopupWindow());
	}
}
