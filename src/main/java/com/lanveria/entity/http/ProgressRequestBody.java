/*
 * Wraps another request body and keeps its type and length. It counts the bytes as OkHttp writes
 * them and tells the listener after each write.
 */
package com.lanveria.entity.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** A request body that tells its listener how much of it has been written. */
public class ProgressRequestBody extends RequestBody {

	private final RequestBody body;
	private final ProgressRequestListener listener;

	public ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
		this.body = body;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return body.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// The total is -1 when the wrapped body's length is unknown, so the done flag then stays
		// false.
		final long total = contentLength();
		BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
			long written;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				written += byteCount;
				// If a 10,000-byte body is written in chunks of 8192 and 1808 bytes, the listener
				// gets (8192, 10000, false), then (10000, 10000, true).
				listener.onRequestProgress(written, total, written == total);
			}
		});
		body.writeTo(counting);
		// Okio.buffer holds bytes back, so without this flush the tail would reach neither the
		// sink nor the listener.
		counting.flush();
	}
}
