/*
 * Builds a POST whose whole body is the content string, sent with the chosen media type and the
 * shared tag and headers.
 */
package com.lanveria.customer.service.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST whose body is the given text.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

	private String content;
	/**
	 * Plain UTF-8 text unless mediaType() replaces it.
	 */
	private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

	public PostStringBuilder content(String content) {
		this.content = content;
		return this;
	}

	public PostStringBuilder mediaType(MediaType mediaType) {
		this.mediaType = mediaType;
		return this;
	}

	@Override
	protected Request request() {
		return start().url(url).post(RequestBody.create(mediaType, content)).build();
	}
}
