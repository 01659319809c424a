package com.lanveria.texaspoker.application.module.ingot;

import android.content.Context;

/** Fills the record list (an empty list shows the empty view). */
class RecordListCallback implements IngotPresenter.LoadCallback {
	private final IngotCenterActivity activity;

	RecordListCallback(IngotCenterActivity activity, Context context) {
		this.activity = activity;
	}

	public void onLoaded(boolean success) {
		activity.setupRecordList();
	}
}
