package com.lanveria.customer.service.utils;

import android.util.Log;

import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * What a advice history request does when its caller gives no callback: it logs the answer.
 */
class AdviceHistoryCallback extends StringCallback {

	@Override
	public void onError(Call call, Exception e) {
		Log.d("IMFileUploadHelper", "advice history failed: " + e);
	}

	@Override
	public void onResponse(String response) {
		Log.d("IMFileUploadHelper", "advice history: " + response);
	}
}
