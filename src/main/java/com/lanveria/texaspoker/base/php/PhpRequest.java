package com.lanveria.texaspoker.base.php;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * One PHP call to PHPCMDConstants.CURRENT_URL. execute and send block until the reply arrives
 * or the timeout passes, so they run on a worker thread; the reply lands in the given
 * PhpResponse (code 0 ok, -1 no reply, -2 bad JSON). Failures are reported to HttpErrorHandler.
 *
 * Mode 0 posts the form field api=<envelope> with the player's session; mode 1 sends the same
 * envelope without mid/mtkey (calls made before login).
 */
public class PhpRequest {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int mode = 0;
	private volatile boolean aborted = false;
	private volatile HttpURLConnection connection;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void execute(PhpResponse response, String method, TreeMap<String, Object> params,
			int timeout) {
		send(response, method, params, timeout);
	}

	public void send(PhpResponse response, String method, TreeMap<String, Object> params,
			int timeout) {
		String api = PhpParams.getInstance().buildApi(method, params, mode == 0);
		String reply = post(PHPCMDConstants.CURRENT_URL, "api=" + encode(api), timeout);
		response.setBody(reply);
		if (response.code != 0 && !aborted) {
			HttpErrorHandler.getInstance().onRequestFailed(method, response.code);
		} else if (response.code == 0) {
			HttpErrorHandler.getInstance().onRequestSucceeded();
		}
	}

	/** Cuts the call short; the waiting send returns with code -1. */
	public void abort() {
		aborted = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * Runs the call on a new thread and hands the filled response to done on the main thread.
	 */
	void executeAsync(final PhpResponse response, final String method,
			final TreeMap<String, Object> params, final int timeout, final Runnable done) {
		new Thread("php-" + method) {
			@Override
			public void run() {
				send(response, method, params, timeout);
				if (done != null) {
					MAIN.post(done);
				}
			}
		}.start();
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			return s;
		}
	}

	/** POSTs a form body; returns the reply text, or null when there is no (2xx) reply. */
	String post(String url, String formBody, int timeout) {
		if (url == null || aborted) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(timeout > 0 ? timeout : 10000);
			conn.setReadTimeout(timeout > 0 ? timeout : 10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] data = formBody.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			connection = null;
		}
	}

	/** GETs a URL; returns the reply text or null. */
	static String get(String url, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toByteArray();
		} finally {
			in.close();
		}
	}

	static String readAll(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}
}
