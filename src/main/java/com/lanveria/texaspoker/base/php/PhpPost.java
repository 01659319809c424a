package com.lanveria.texaspoker.base.php;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

/**
 * PHP call that fills a PhpResult. request blocks (run it on a worker thread); abort cuts it
 * short from any thread.
 */
public class PhpPost extends PhpRequest {

	public void request(PhpResult result, String method, TreeMap<String, Object> params,
			int timeout) {
		send(result, method, params, timeout);
	}

	/** Downloads an image; null when the URL is empty or the download fails. Blocking. */
	public static Bitmap loadBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			byte[] data = readBytes(conn.getInputStream());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
