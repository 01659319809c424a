/*
 * Background task that requests member info for one batch of ranked ids from BillboardAdapter on
 * the worker thread. On the UI thread it hands a code-0 reply to applyRankData, then reports to
 * the optional LoadCallback.
 */
package com.lanveria.texaspoker.application.module.billboard;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import java.util.TreeMap;

/**
 * Fetches names, avatars and tables of one batch of ranked players and hands the reply to
 * BillboardAdapter on the main thread, then tells the callback.
 */
class RankLoadListener extends BackgroundTask {
	static final String METHOD = "Members.getUserNewInfo";
	final BillboardAdapter adapter;
	final int[] ids;
	final LoadCallback callback;
	final PhpResponse response = new PhpResponse();

	RankLoadListener(BillboardAdapter adapter, int[] ids, LoadCallback callback) {
		this.adapter = adapter;
		this.ids = ids;
		this.callback = callback;
	}

	public void onThreadRun() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mids", ids);
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, METHOD, params, 5000);
	}

	public void onAfterUIRun() {
		int code = response.code;
		if (code == 0) {
			adapter.applyRankData(response, ids);
			// The code is read again after applyRankData, so if that call changes response.code,
			// success becomes a network or JSON error report.
			code = response.code;
		}
		if (callback == null) {
			return;
		}
		// resultCode is not checked here. Any code other than 0 or -1 is reported as a JSON error.
		if (code == 0) {
			callback.onSucceed();
		} else if (code == -1) {
			callback.onNetWorkError(METHOD);
		} else {
			callback.onJsonError(METHOD);
		}
	}

	public void onUIBackPressed() {
		if (callback != null) {
			callback.onAbort(METHOD);
		}
	}
}
