package com.lanveria.texaspoker.application.module.ingot;

import android.content.Context;

/** Fills the record list (an empty list shows the empty view). */
class RecordListCallback implements IngotPresenter.LoadCallback {
	private final IngotCenterActivity activity;
	private final Context context;

	RecordListCallback(IngotCenterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void onLoaded(boolean success) {
		activity.setupRecordList();
	}
}
