/*
 * Background task that requests member info for one batch of winner ids, with a 5000 timeout, on
 * the worker thread. Back on the UI thread it passes a code-0 reply to
 * DetailAdapter.applyRankResponse, then reports the outcome to the optional listener. A back press
 * reports an abort instead.
 */
package com.lanveria.texaspoker.application.module.billboard;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.OnRankLoadedListener;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import java.util.TreeMap;

/**
 * Fetches the names, genders, avatars, vip levels and tables of one batch of winners and hands
 * the reply to DetailAdapter on the main thread, then tells the listener.
 */
class RankLoadCallback extends BackgroundTask {
	static final String METHOD = "Members.getUserNewInfo";
	final DetailAdapter adapter;
	final int[] ids;
	final OnRankLoadedListener listener;
	final PhpResponse response = new PhpResponse();

	RankLoadCallback(DetailAdapter adapter, int[] ids, OnRankLoadedListener listener) {
		this.adapter = adapter;
		this.ids = ids;
		this.listener = listener;
	}

	public void onThreadRun() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mids", ids);
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, METHOD, params, 5000);
	}

	public void onAfterUIRun() {
		if (response.code == 0) {
			// The data is applied before the listener is told, so onSucceed already sees the
			// filled adapter.
			adapter.applyRankResponse(response, ids);
		}
		if (listener == null) {
			return;
		}
		// Code -1 is reported as a network error. Any other non-zero code, or resultCode -2, is
		// reported as a JSON error, even when the data was already applied above.
		if (response.code == -1) {
			listener.onNetWorkError(METHOD);
		} else if (response.code != 0 || response.resultCode == -2) {
			listener.onJsonError(METHOD);
		} else {
			listener.onSucceed();
		}
	}

	public void onUIBackPressed() {
		if (listener != null) {
			listener.onAbort(METHOD);
		}
	}
}
