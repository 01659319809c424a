package com.lanveria.godsdk.core.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET off the main thread; onPostExecute runs on the main thread with the body under
 * "http_body", or with null when no answer came. The context is the caller's; a GET needs none.
 */
public class HttpTask {

	public HttpTask(Context context) {
	}

	public void doGet(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle result = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(15000);
					c.setReadTimeout(15000);
					try (InputStream in = c.getInputStream()) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							body.write(buf, 0, n);
						}
						result = new Bundle();
						result.putByteArray("http_body", body.toByteArray());
					}
				} catch (Exception e) {
					result = null;
				}
				final Bundle answer = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(answer);
					}
				});
			}
		}, "HttpTask").start();
	}

	protected void onPostExecute(Bundle result) {
	}
}
