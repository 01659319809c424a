package com.lanveria.texaspoker.application.module.billboard;

import com.lanveria.texaspoker.base.async.ResultListener;

/**
 * Runs on the portrait loader's thread for each queued index to fetch that category's portrait;
 * the result step, on the main thread, redraws the rows.
 */
class PortraitLoadListener implements ResultListener<Integer> {
	final CategoryAdapter adapter;

	PortraitLoadListener(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	public void onTask(Integer index) {
		if (index == null || index < 0 || index >= adapter.getCount()) {
			return;
		}
		adapter.loadPortrait(index);
	}

	public void onResult(Integer index) {
		adapter.handler.sendEmptyMessage(1);
	}
}
