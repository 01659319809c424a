package com.lanveria.texaspoker.base.common;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * A PHP call asked for by a web page through JS2Android.phpPost. msg is JSON naming the method
 * ("method") and its parameters ("param" or "params", an object); the reply (or an error object)
 * is handed back to the page as back(serialNum, replyText).
 */
class PhpPostTask extends BackgroundTask {

	private static final int TIMEOUT_MS = 15000;

	final JS2Android js;
	final String msg;
	final String serialNum;
	final String back;
	String reply;
	int code = -1;

	PhpPostTask(JS2Android js, String msg, String serialNum, String back) {
		this.js = js;
		this.msg = msg;
		this.serialNum = serialNum;
		this.back = back;
	}

	@Override
	public void onThreadRun() {
		String method = null;
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		try {
			JSONObject json = new JSONObject(msg == null ? "" : msg);
			method = json.optString("method", null);
			JSONObject p = json.optJSONObject("param");
			if (p == null) {
				p = json.optJSONObject("params");
			}
			if (p != null) {
				Iterator<String> keys = p.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					params.put(k, p.opt(k));
				}
			}
		} catch (JSONException e) {
			method = null;
		}
		if (method == null || method.length() == 0) {
			code = -2;
			reply = "{\"code\":-2}";
			return;
		}
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, TIMEOUT_MS);
		code = response.code;
		if (response.code == 0 && response.body != null) {
			reply = response.body;
		} else {
			reply = "{\"code\":" + response.code + "}";
		}
	}

	@Override
	public void onAfterUIRun() {
		if (back == null || back.length() == 0 || js.h5Web == null) {
			return;
		}
		js.h5Web.loadUrl("javascript:" + back + "(" + JSONObject.quote(serialNum) + ","
				+ JSONObject.quote(reply == null ? "" : reply) + ")");
	}
}
