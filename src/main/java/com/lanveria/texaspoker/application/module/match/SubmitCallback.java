/*
 * Answers the buttons of the market prompt. Only button 0 routes to the shop, and any other button
 * does nothing here.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.application.popupwindow.ClickCallback;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** "Not enough money, go to the market?": button 0 opens the shop. */
class SubmitCallback implements ClickCallback, OnPopupClickListener {
	final NewMatchActivity activity;

	SubmitCallback(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onClick(int popupId, int button) {
		if (button == 0) {
			Route.openShop(activity);
		}
	}
}
