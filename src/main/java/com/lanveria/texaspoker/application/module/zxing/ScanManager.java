/*
 * Sends PC QR-login requests to the server and delivers the results to the scan-to-login screen.
 * Each public call starts its own worker thread, runs a blocking request and posts the outcome to
 * the main looper. The outcome is dropped when the activity is already finishing.
 */
package com.lanveria.texaspoker.application.module.zxing;

import android.os.Handler;
import android.os.Looper;

import java.util.TreeMap;

import org.json.JSONObject;

import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * Talks to the server about logging in a PC client by QR code: asks for the current state and
 * submits a scanned code with an action (0 scanned, 1 confirm, 2 cancel, 3 log the PC out).
 * Requests run on a worker thread; callbacks run on the main thread.
 */
public class ScanManager {
	public static final int STATUS_SCANNED = 0;
	public static final int STATUS_CONFIRM = 1;
	public static final int STATUS_CANCEL = 2;
	public static final int STATUS_LOGOUT = 3;

	private final ScanToLoginActivity activity;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ScanManager(ScanToLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Blocks until the request ends. It returns null when the response code is not 0, and
	 * otherwise the "ret" object of the body, so callers treat null as a failed request.
	 */
	private static JSONObject request(String method, TreeMap<String, Object> params) {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, 10000);
		if (response.code != 0) {
			return null;
		}
		return JsonUtil.getJsonObject(response.body, "ret");
	}

	public void queryState(final ScanStateCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject ret = request("Members.getPcLoginState", new TreeMap<String, Object>());
				// -1 means the server could not be asked; a reply without "state" counts as 0.
				final int state = ret == null ? -1 : ret.optInt("state", 0);
				mainHandler.post(new Runnable() {
					public void run() {
						if (!activity.isFinishing()) {
							callback.onState(state);
						}
					}
				});
			}
		}).start();
	}

	public void submitCode(final String code, final int status, final ScanResultCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				// A null code is sent as an empty string.
				params.put("code", code == null ? "" : code);
				params.put("status", status);
				JSONObject ret = request("Members.pcLoginScan", params);
				// Success needs "result" equal to 1. A missing "state" gives -1, which lets
				// ScanResultCallback derive the state from the action instead, and a missing "msg"
				// gives null.
				final boolean success = ret != null && ret.optInt("result", 0) == 1;
				final int state = ret == null ? -1 : ret.optInt("state", -1);
				final String message = ret == null ? null : ret.optString("msg", null);
				mainHandler.post(new Runnable() {
					public void run() {
						if (!activity.isFinishing()) {
							callback.onResult(status, success, state, message);
						}
					}
				});
			}
		}).start();
	}
}
