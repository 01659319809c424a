package com.lanveria.texaspoker.application.module.interact;

import android.content.Context;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/** Callback of the friend list request: the list is (re)built, or the failure shown. */
class ResourceHelper {
	final InteractActivity activity;
	private final Context context;

	ResourceHelper(InteractActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	void onIdsLoaded() {
		activity.interactListView.setVisibility(View.VISIBLE);
	}

	void onFailed() {
		if (!activity.isFinishing()) {
			LanveriaApp.getApplication().showToast(context.getString(R.string.key_net_work_error));
		}
	}
}
