package com.lanveria.customer.service.utils;

import android.util.Log;

import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * What a inform history request does when its caller gives no callback: it logs the answer.
 */
class InformHistoryCallback extends StringCallback {

	@Override
	public void onError(Call call, Exception e) {
		Log.d("IMFileUploadHelper", "inform history failed: " + e);
	}

	@Override
	public void onResponse(String response) {
		Log.d("IMFileUploadHelper", "inform history: " + response);
	}
}
