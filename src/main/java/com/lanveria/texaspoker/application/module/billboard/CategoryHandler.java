package com.lanveria.texaspoker.application.module.billboard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Redraws the category rows on the main thread when a portrait has been loaded. */
class CategoryHandler extends Handler {
	final CategoryAdapter adapter;

	CategoryHandler(CategoryAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
