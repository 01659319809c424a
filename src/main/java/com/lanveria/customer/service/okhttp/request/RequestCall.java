/*
 * Sends one prepared Request through the shared okhttp client. It posts onBefore, then either
 * onResponse or onError, and finally onAfter to the main-thread handler. Parsing happens on
 * okhttp's thread before anything is posted.
 */
package com.lanveria.customer.service.okhttp.request;

import android.os.Handler;

import com.lanveria.customer.service.okhttp.OkHttpUtils;
import com.lanveria.customer.service.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request: execute sends it and tells the callback, on the main thread, before, the
 * answer or the error, and after.
 */
public class RequestCall {

	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public void execute(final Callback<?> callback) {
		final Handler delivery = OkHttpUtils.getInstance().getDelivery();
		// This is posted before the call is enqueued, so on the main queue it runs ahead of the
		// result's post.
		delivery.post(() -> callback.onBefore(request));
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(delivery, callback, call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A non-2xx status becomes an IOException carrying the code, so it reaches
					// onError and not parseNetworkResponse.
					if (!response.isSuccessful()) {
						throw new IOException("request failed, response's code is : " + response.code());
					}
					final Object result = callback.parseNetworkResponse(response);
					delivery.post(() -> {
						callback.onResponse(result);
						callback.onAfter();
					});
				} catch (Exception e) {
					fail(delivery, callback, call, e);
				} finally {
					// The response is closed only after parsing has fully read the body, whether
					// parsing succeeded or threw.
					response.close();
				}
			}
		});
	}

	private static void fail(Handler delivery, final Callback<?> callback, final Call call, final Exception e) {
		delivery.post(() -> {
			callback.onError(call, e);
			callback.onAfter();
		});
	}
}
