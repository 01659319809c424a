/*
 * Holds the state that the GET, form and string builders share. The url, tag, params and headers
 * calls fill it in any order, and build() asks the subclass's request() for the okhttp3 Request
 * and wraps it in a RequestCall. The self-typed T lets chained calls keep returning the concrete
 * builder.
 */
package com.lanveria.customer.service.okhttp.builder;

import com.lanveria.customer.service.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * What the builders share: the URL, the tag, the parameters and the headers.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

	protected String url;
	protected Object tag;
	/**
	 * LinkedHashMap keeps the order in which parameters and headers were added; adding a key twice
	 * keeps the later value.
	 */
	protected Map<String, String> params = new LinkedHashMap<>();
	protected Map<String, String> headers = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public T url(String url) {
		this.url = url;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T tag(Object tag) {
		this.tag = tag;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T params(Map<String, String> params) {
		this.params.putAll(params);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T addParams(String key, String value) {
		params.put(key, value);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T headers(Map<String, String> headers) {
		if (headers != null) {
			this.headers.putAll(headers);
		}
		return (T) this;
	}

	/**
	 * Subclasses start each Request here so that every builder carries the same tag and headers.
	 */
	protected Request.Builder start() {
		Request.Builder builder = new Request.Builder().tag(tag);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.addHeader(header.getKey(), header.getValue());
		}
		return builder;
	}

	protected abstract Request request();

	/**
	 * Each call to build() runs request() again and returns a new RequestCall.
	 */
	public RequestCall build() {
		return new RequestCall(request());
	}
}
