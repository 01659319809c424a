package com.lanveria.entity.downloader.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a folder under the URL's file name, on the calling thread. The file is
 * written beside its final name and renamed when complete, so a broken download leaves no file
 * that the next check takes as done. threadNum is how many parts a caller may ask for; this
 * downloader fetches the file in one part.
 */
public class FileDownloader {

	private final String url;
	private final File saveDir;
	private DownloadFinishListener listener;

	public FileDownloader(Context context, String url, File saveDir, int threadNum) {
		this.url = url;
		this.saveDir = saveDir;
	}

	public void setDownloadFinishListener(DownloadFinishListener listener) {
		this.listener = listener;
	}

	public void syncDownload() throws IOException {
		File file = new File(saveDir, url.substring(url.lastIndexOf('/') + 1));
		File part = new File(saveDir, file.getName() + ".part");
		saveDir.mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
			byte[] buf = new byte[16384];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			conn.disconnect();
		}
		if (!part.renameTo(file)) {
			throw new IOException("can't write " + file);
		}
		if (listener != null) {
			listener.onDownloadFinshed(file.getAbsolutePath());
		}
	}
}
