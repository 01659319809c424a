/*
 * Shares one OkHttpClient, with 15 s connect and 30 s read timeouts, among all callers. enqueue
 * answers asynchronously, execute blocks the caller, and newCall returns a Call that can be
 * cancelled.
 */
package com.lanveria.entity.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The one HTTP client of the Lua host's requests. */
public class OkHttpUtil {

	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

	public static void enqueue(Request request, Callback callback) {
		client.newCall(request).enqueue(callback);
	}

	public static Call newCall(Request request) {
		return client.newCall(request);
	}

	public static Response execute(Request request) throws IOException {
		return client.newCall(request).execute();
	}
}
