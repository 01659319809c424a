package com.lanveria.texaspoker.base.php;

import android.app.Activity;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.base.common.LanveriaLoadingDialog;
import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Asynchronous PHP calls used by the screens. The call runs on a worker thread; the listeners
 * are called on the main thread with the reply's "ret".
 */
public class PhpApi {
	static final String USER_FIELD_METHOD = "Misc.getUserField";
	static final String PROP_LIST_METHOD = "Gifts.getUserPropList";

	/** Receives the reply's "ret" object of a successful call. */
	public interface SuccessListener {
		void onSuccess(JSONObject ret);
	}

	/** Receives the failure of a call: HttpError code -1 no reply, -2 bad reply. */
	public interface ErrorListener {
		void onError(HttpError error);
	}

	/**
	 * Misc.getUserField for the given field masks (uid of the player). success gets "ret", or an
	 * empty object when the reply has none.
	 */
	public static void queryUserFields(int[] fields, SuccessListener success, ErrorListener error) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("fields", fields == null ? new int[0] : fields);
		call(USER_FIELD_METHOD, params, 10000, success, error);
	}

	/** Runs method with params and reports to the listeners on the main thread. */
	static void call(String method, TreeMap<String, Object> params, int timeout,
			final SuccessListener success, final ErrorListener error) {
		final PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.executeAsync(response, method, params, timeout, new Runnable() {
			@Override
			public void run() {
				if (response.code == 0) {
					JSONObject ret = JsonUtil.getObject(response.json, "ret");
					if (success != null) {
						success.onSuccess(ret != null ? ret : new JSONObject());
					}
				} else if (error != null) {
					error.onError(new HttpError(response.code, response.code == -1
							? "no reply" : "bad reply"));
				}
			}
		});
	}

	/**
	 * Loads the player's props (Gifts.getUserPropList, in-use and unused): a reply with a list
	 * ("ret" array or "ret.list") is a success. With loading set a loading dialog covers
	 * activity until the reply is in. The callback hears onSucceed or onFailed.
	 */
	public static void fetchGoods(Activity activity, boolean loading, final ResultCallback callback) {
		final LanveriaLoadingDialog dialog = (loading && activity != null && !activity.isFinishing())
				? LanveriaLoadingDialog.show(activity, null) : null;
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("type", 1);
		params.put("pg", 1);
		final PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.executeAsync(response, PROP_LIST_METHOD, params, 15000, new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (RuntimeException e) {
						// window already gone
					}
				}
				JSONArray list = null;
				if (response.code == 0 && response.json != null) {
					list = response.json.optJSONArray("ret");
					if (list == null) {
						list = JsonUtil.getArray(JsonUtil.getObject(response.json, "ret"), "list");
					}
				}
				if (list != null) {
					if (callback != null) {
						callback.onSucceed();
					}
				} else {
					if (response.code == 0) {
						response.code = -2;
					}
					if (callback != null) {
						callback.onFailed();
					}
				}
			}
		});
	}

	/**
	 * After a language switch: the server settings are read again for the login method and
	 * earlier failures are forgotten.
	 */
	public static void refreshLanguage() {
		try {
			PHPCMDConstants.init(LanveriaApp.getLoginMethod());
		} catch (RuntimeException e) {
			// keep the current settings
		}
		HttpErrorHandler.getInstance().reset();
	}
}
