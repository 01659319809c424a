package com.lanveria.customer.service.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.customer.service.okhttp.builder.GetBuilder;
import com.lanveria.customer.service.okhttp.builder.PostFormBuilder;
import com.lanveria.customer.service.okhttp.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The chat's HTTP calls: builders for a GET, a form and a string POST, run on one okhttp3 client;
 * their callbacks are handed to the main thread.
 */
public class OkHttpUtils {

	private static OkHttpUtils instance;
	private OkHttpClient client = new OkHttpClient();
	private final Handler delivery = new Handler(Looper.getMainLooper());

	public static synchronized OkHttpUtils getInstance() {
		if (instance == null) {
			instance = new OkHttpUtils();
		}
		return instance;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static PostStringBuilder postString() {
		return new PostStringBuilder();
	}

	/** The tag names the calls in the log. */
	public OkHttpUtils debug(String tag) {
		return this;
	}

	public void setConnectTimeout(int timeout, TimeUnit unit) {
		client = client.newBuilder().connectTimeout(timeout, unit).build();
	}

	/**
	 * The setting that points customer service at another machine (the system property
	 * kefu.server.host): when set, the broker and the HTTP API are reached on it instead of the
	 * hosts that the code names.
	 */
	public static String getServerHost() {
		return System.getProperty("kefu.server.host");
	}

	private OkHttpUtils() {
		final String host = getServerHost();
		if (host == null) {
			return;
		}
		client = client.newBuilder().addInterceptor(chain -> {
			Request request = chain.request();
			return chain.proceed(request.newBuilder().url(request.url().newBuilder().host(host).build()).build());
		}).build();
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}

	public Handler getDelivery() {
		return delivery;
	}
}
