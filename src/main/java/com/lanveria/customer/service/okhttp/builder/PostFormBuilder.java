/*
 * Builds a multipart form POST. The parameters become plain form fields in insertion order, and
 * each added file is then sent as a part with its own field name and filename.
 */
package com.lanveria.customer.service.okhttp.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A multipart POST: the parameters as fields and each file as a part.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

	/**
	 * Each entry is a triple of field name, filename and File; request() reads it back by
	 * position.
	 */
	private final List<Object[]> files = new ArrayList<>();

	public PostFormBuilder addFile(String name, String filename, File file) {
		files.add(new Object[] {name, filename, file});
		return this;
	}

	@Override
	protected Request request() {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.addFormDataPart(param.getKey(), param.getValue());
		}
		for (Object[] file : files) {
			// Each file is sent as generic binary data. okhttp reads the file's bytes only when
			// the body is written.
			body.addFormDataPart((String) file[0], (String) file[1],
					RequestBody.create(MediaType.parse("application/octet-stream"), (File) file[2]));
		}
		return start().url(url).post(body.build()).build();
	}
}
