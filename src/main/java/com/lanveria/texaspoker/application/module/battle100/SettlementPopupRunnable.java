/*
 * Opens the activity's settlementPopup under id 446, doing nothing when no popup is built or the
 * screen is closing.
 */
package com.lanveria.texaspoker.application.module.battle100;

/** Shows the round's settlement popup made by showSettlementPopup. */
class SettlementPopupRunnable implements Runnable {
	static final int POPUP_ID = 446;
	final Battle100Activity activity;

	SettlementPopupRunnable(Battle100Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.settlementPopup != null && !activity.isFinishing()) {
			activity.openPopupWindow(POPUP_ID, activity.settlementPopup);
		}
	}
}
