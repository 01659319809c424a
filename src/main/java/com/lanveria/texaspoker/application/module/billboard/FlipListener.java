package com.lanveria.texaspoker.application.module.billboard;

import com.lanveria.texaspoker.application.widget.WindowFrameListener;

/**
 * Tabs of the winner board frame: left is the friends board (3), right the national board (2);
 * closing leaves for the hall.
 */
class FlipListener implements WindowFrameListener {
	final TopboardActivity activity;
	final BillboardController controller;

	FlipListener(TopboardActivity activity) {
		this.activity = activity;
		this.controller = new BillboardController(activity);
	}

	void showBoard(int tab) {
		activity.animateSwitch(tab);
		activity.resetState();
		controller.load(tab == 0 ? 3 : 2);
	}

	public void onLeftTabClick() {
		showBoard(0);
	}

	public void onRightTabClick() {
		showBoard(1);
	}

	public void onCloseClick() {
		activity.back();
	}

	public void onBackClick() {
		activity.back();
	}
}
