package com.lanveria.texaspoker.application.module.login;

import com.lanveria.texaspoker.application.activity.LoginActivity;
import com.lanveria.texaspoker.application.activity.LoginResponseHandler;
import com.lanveria.texaspoker.application.activity.LoginUpdateCallback;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Sends the login screen's PHP requests: the pre-login version check and the login itself.
 * Each request runs off the main thread; the reply is handed over on the main thread.
 */
public class LoginManager {
	public static final String PRELOGIN_METHOD = "Members.prelogin";
	public static final int PRELOGIN_TIMEOUT = 5000;
	public static final int LOGIN_TIMEOUT = 15000;

	final LoginActivity activity;
	/** 1 when the server kicked the previous session (LoginActivity extra long_kick_by_server). */
	public final int kickedByServer;
	private boolean requesting = false;

	public LoginManager(LoginActivity activity, int kickedByServer) {
		this.activity = activity;
		this.kickedByServer = kickedByServer;
	}

	/**
	 * Asks the server whether a newer version exists. The callback gets the update text, the force
	 * flag (1 = the game cannot be played without updating) and the download URL.
	 */
	public void checkUpdate(final LoginUpdateCallback callback) {
		AsyncDialogRunner.run(null, null, false, new BackgroundTask() {
			PhpResponse response = new PhpResponse();

			public void onThreadRun() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, PRELOGIN_METHOD, params, PRELOGIN_TIMEOUT);
			}

			public void onAfterUIRun() {
				if (callback == null || activity.isFinishing())
					return;
				JSONObject ret = response.code == 0 ? retOf(response) : null;
				String url = ret == null ? "" : ret.optString("url", "");
				if (ret != null && url.length() > 0 && ret.optInt("update", 1) != 0) {
					callback.onUpdate(ret.optString("content", ret.optString("msg", "")), ret.optInt("force", 0), url);
				} else {
					callback.onNoUpdate();
				}
			}

			public void onUIBackPressed() {
			}
		});
	}

	/**
	 * Sends a login request (loadingText null: no dialog). The handler gets the reply code and
	 * the reply JSON on the main thread. A request already under way makes a new one wait for it
	 * to end: a second tap is ignored unless force is true.
	 */
	public void request(final LoginResponseHandler handler, String loadingText, final String method,
			final TreeMap<String, Object> params, boolean force) {
		if (requesting && !force)
			return;
		requesting = true;
		AsyncDialogRunner.run(loadingText == null ? null : activity, loadingText, false, new BackgroundTask() {
			PhpResponse response = new PhpResponse();

			public void onThreadRun() {
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, method, params == null ? new TreeMap<String, Object>() : params, LOGIN_TIMEOUT);
			}

			public void onAfterUIRun() {
				requesting = false;
				if (handler != null)
					handler.onResponse(response.code, retJson(response));
			}

			public void onUIBackPressed() {
				requesting = false;
			}
		});
	}

	static JSONObject retJson(PhpResponse response) {
		if (response.json != null)
			return response.json;
		if (response.body != null) {
			try {
				return new JSONObject(response.body);
			} catch (Exception e) {
			}
		}
		return null;
	}

	static JSONObject retOf(PhpResponse response) {
		JSONObject json = retJson(response);
		return json == null ? null : json.optJSONObject("ret");
	}
}
