package com.lanveria.texaspoker.application.module.interact;

import android.view.View;

/** The gift feed arrived: the feed list is (re)bound; an empty feed shows the empty view. */
class JsonUtil {
	private final InteractActivity activity;

	JsonUtil(InteractActivity activity) {
		this.activity = activity;
	}

	void onDongtaiLoaded(boolean success) {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.dongtaiAdapter == null) {
			activity.dongtaiAdapter = new InteractDongtaiAdapter(activity,
					activity.interactModel.getDongtaiItems(), activity.interactModel);
			activity.dongtaiListView.setAdapter(activity.dongtaiAdapter);
		} else {
			activity.dongtaiAdapter.notifyDataSetChanged();
		}
		if (activity.emptyView != null) {
			activity.emptyView.setVisibility(activity.interactModel.getDongtaiItems().isEmpty()
					? View.VISIBLE : View.GONE);
		}
	}
}
