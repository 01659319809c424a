package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.data.AppUserData;

import java.util.List;

/**
 * The banker queue after the player asked to be banker: queued shows the waiting text (with the
 * player's place), otherwise the request text again.
 */
class SeatsInfoRunnable implements Runnable {
	final Battle100Activity activity;
	final List<SeatInfo> infoList;

	SeatsInfoRunnable(Battle100Activity activity, List<SeatInfo> infoList) {
		this.activity = activity;
		this.infoList = infoList;
	}

	public void run() {
		if (activity.isFinishing() || infoList == null) {
			return;
		}
		int myUid = AppUserData.getInstance().getUid();
		for (int i = 0; i < infoList.size(); i++) {
			if (infoList.get(i).uid == myUid) {
				activity.showDealerMessage(3, i + 1);
				return;
			}
		}
		activity.showDealerMessage(1, 0);
	}
}
