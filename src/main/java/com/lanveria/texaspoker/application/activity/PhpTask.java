package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import android.app.Activity;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * One PHP request of the start and hall screens, sent off the main thread. onReply reads the
 * reply's "ret" on the worker thread; the callback is told the outcome on the main thread:
 * onSucceed, onNetWorkError (no reply), onJsonError (unreadable reply) or onFailed (the reply
 * reports a failure).
 */
public abstract class PhpTask extends BackgroundTask {
	public final String method;
	public final TreeMap<String, Object> params;
	public final int timeout;
	private final LoadCallback callback;
	/** 0 ok, -1 no reply, -2 bad reply, 1 failure reported by the server */
	public int outcome = -1;
	/** The whole reply of the last run, or null. */
	public JSONObject reply;

	public PhpTask(String method, TreeMap<String, Object> params, int timeout, LoadCallback callback) {
		this.method = method;
		this.params = params == null ? new TreeMap<String, Object>() : params;
		this.timeout = timeout;
		this.callback = callback;
	}

	/**
	 * Reads the reply on the worker thread; returns false when it reports a failure.
	 * @param ret the reply's "ret" value (a JSONObject, a JSONArray or null)
	 */
	protected abstract boolean onReply(Object ret) throws Exception;

	/** Runs on the main thread before the callback is told. */
	protected void onDone(int outcome) {
	}

	/** Starts the request; a non-null activity and text show a loading dialog meanwhile. */
	public void start(Activity activity, String loadingText) {
		AsyncDialogRunner.run(activity, loadingText, true, this);
	}

	public void start() {
		start(null, null);
	}

	/** Sends the request on the calling thread and returns the outcome. */
	public int sendNow() {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, timeout);
		if (response.code != 0) {
			outcome = response.code == -2 ? -2 : -1;
			return outcome;
		}
		try {
			reply = response.json != null ? response.json : new JSONObject(String.valueOf(response.body));
			outcome = onReply(reply.opt("ret")) ? 0 : 1;
		} catch (Exception e) {
			outcome = -2;
		}
		return outcome;
	}

	public void onThreadRun() {
		sendNow();
	}

	public void onAfterUIRun() {
		onDone(outcome);
		if (callback == null)
			return;
		switch (outcome) {
		case 0:
			callback.onSucceed();
			break;
		case -1:
			callback.onNetWorkError(method);
			break;
		case -2:
			callback.onJsonError(method);
			break;
		default:
			callback.onFailed();
			break;
		}
	}

	public void onUIBackPressed() {
		if (callback != null)
			callback.onAbort(method);
	}
}
