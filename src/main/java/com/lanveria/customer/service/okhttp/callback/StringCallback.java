package com.lanveria.customer.service.okhttp.callback;

import okhttp3.Response;

/**
 * The answer as text. A callback takes it in onResponse(Object) or onResponse(String).
 */
public abstract class StringCallback extends Callback<String> {

	@Override
	public String parseNetworkResponse(Response response) throws Exception {
		return response.body().string();
	}

	@Override
	public void onResponse(Object response) {
		onResponse((String) response);
	}

	public void onResponse(String response) {
	}
}
