package com.lanveria.texaspoker.base.download;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sizes for resumable downloads.
 */
public class DownloadHelper {

	/** The size the server reports for url (HEAD request), or 0 when unknown. */
	public int getContentLength(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("HEAD");
			conn.setRequestProperty("Accept-Encoding", "identity");
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return 0;
			}
			int length = conn.getContentLength();
			return length > 0 ? length : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Bytes already in the temp file of url, where a resumed download continues. A missing file
	 * gives 0.
	 */
	public int getDownloadedLength(File tempFile, String fileName, String url) {
		if (tempFile == null || !tempFile.exists()) {
			return 0;
		}
		long length = tempFile.length();
		return length > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) length;
	}
}
