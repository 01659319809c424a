package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.module.dailyoperation.DailyOperationManager;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyDataStore;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyOperation;

/**
 * The daily operations have been loaded: the hall shows the "more" operation popup if there is
 * one now.
 */
class DailyOperationCallback implements DailyOperationManager.Callback {
	final HallActivity activity;

	DailyOperationCallback(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOperationsLoaded(boolean success) {
		if (!success || activity.isFinishing() || activity.moreShown)
			return;
		DailyOperation more = DailyDataStore.getInstance().get("more");
		// only shown when the reply brought it, so a reply without it does not ask again
		if (more != null && !more.getName().equals(""))
			activity.showMorePopup();
	}
}
