package com.lanveria.texaspoker.base.php;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.texaspoker.base.config.UrlBitmaps;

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
		byte[] data = UrlBitmaps.download(url);
		if (data == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
