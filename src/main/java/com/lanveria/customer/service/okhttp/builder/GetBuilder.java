/*
 * Builds a GET request. The base URL is parsed, each parameter is appended in insertion order as
 * an encoded query pair, and start() supplies the tag and headers.
 */
package com.lanveria.customer.service.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET with its parameters in the query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

	@Override
	protected Request request() {
		HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			httpUrl.addQueryParameter(param.getKey(), param.getValue());
		}
		return start().url(httpUrl.build()).get().build();
	}
}
