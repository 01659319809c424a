package com.lanveria.texaspoker.application.module.sound;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks the server how long the file is, and where a partial download resumes. */
public class DownloadProbe {
	/** The Content-Length of url (HEAD request), or -1 when it cannot be had. */
	public int getContentLength(Context context, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("HEAD");
			return connection.getContentLength();
		} catch (Exception e) {
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Bytes already in the temp file of fileName, 0 for a fresh download. */
	public int getStartPosition(File tempFile, String fileName, String url) {
		if (tempFile != null && tempFile.exists()) {
			return (int) tempFile.length();
		}
		return 0;
	}
}
