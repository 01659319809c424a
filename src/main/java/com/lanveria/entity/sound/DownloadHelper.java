package com.lanveria.entity.sound;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The size of a download and where a resumed one starts. */
class DownloadHelper {

	int getContentLength(Context context, String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("HEAD");
		try {
			return connection.getContentLength();
		} finally {
			connection.disconnect();
		}
	}

	/** The bytes already in the partial file: the download goes on from there. */
	int resolveStartOffset(File tempFile, String fileName, String url) {
		return tempFile.exists() ? (int) tempFile.length() : 0;
	}
}
