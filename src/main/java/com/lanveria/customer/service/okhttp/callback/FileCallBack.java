/*
 * Streams a response body into a file on okhttp's thread. It posts progress to the main thread
 * after each chunk and returns the File, which RequestCall hands on to onResponse.
 */
package com.lanveria.customer.service.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * The answer saved as the file destFileName in destFileDir; progress goes to inProgress.
 */
public abstract class FileCallBack extends Callback<File> {

	private final String destFileDir;
	private final String destFileName;

	public FileCallBack(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	public void inProgress(float progress, long total) {
	}

	@Override
	public File parseNetworkResponse(Response response) throws Exception {
		File dir = new File(destFileDir);
		dir.mkdirs();
		File file = new File(dir, destFileName);
		// okhttp reports -1 when the server gives no length, so total is then not positive.
		long total = response.body().contentLength();
		long sum = 0;
		byte[] buf = new byte[2048];
		try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				sum += len;
				// Progress is the fraction read so far. For example, after 2048 of 10000 bytes it
				// is 0.2048; with an unknown length it stays 0.
				final float progress = total > 0 ? sum * 1.0f / total : 0;
				final long all = total;
				// Only the two-argument inProgress is posted from this method, and the copies
				// above let the lambda capture the values of this chunk.
				com.lanveria.customer.service.okhttp.OkHttpUtils.getInstance().getDelivery()
						.post(() -> inProgress(progress, all));
			}
		}
		return file;
	}
}
