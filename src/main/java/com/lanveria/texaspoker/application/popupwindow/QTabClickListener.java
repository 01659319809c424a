package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The normal expression tab of ExpressionPopupWindow: selects tab 0 and redraws the grid for it.
 */
public class QTabClickListener implements View.OnClickListener {
	final ExpressionPopupWindow window;

	public QTabClickListener(ExpressionPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		ExpressionPopupWindow.selectedTab = 0;
		window.refreshVipState(window.getPopupWindow());
	}
}
