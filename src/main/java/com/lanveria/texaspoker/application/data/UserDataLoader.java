package com.lanveria.texaspoker.application.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Loads the player's achievement data ("Misc.getUserField") on a worker thread. The "ret" object
 * (achievement key to text) is stored under "chengjiu_url", where the achievement screen reads
 * it, and the callback is told the outcome on the main thread.
 */
public class UserDataLoader {
	public static final String METHOD = "Misc.getUserField";
	public static final String STORE_KEY = "chengjiu_url";
	private static final int TIMEOUT = 10000;

	public static void load(final Activity activity, final LoadCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("user-data-loader") {
			@Override
			public void run() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("uid", Integer.valueOf(PlayerData.getInstance().getMid()));
				params.put("fields", "medal");
				PhpResponse response = new PhpResponse();
				new PhpRequest().execute(response, METHOD, params, TIMEOUT);
				final int result;
				if (response.code == -1) {
					result = -1;
				} else if (response.code != 0 || response.json == null) {
					result = -2;
				} else {
					JSONObject ret = response.json.optJSONObject("ret");
					if (ret == null) {
						result = -2;
					} else {
						ImageLoader.putString(STORE_KEY, ret.toString());
						result = 0;
					}
				}
				main.post(new Runnable() {
					public void run() {
						if (callback == null || (activity != null && activity.isFinishing()))
							return;
						if (result == 0)
							callback.onSucceed();
						else if (result == -1)
							callback.onNetWorkError(METHOD);
						else
							callback.onJsonError(METHOD);
					}
				});
			}
		}.start();
	}
}
