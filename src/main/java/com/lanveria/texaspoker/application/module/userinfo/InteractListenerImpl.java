/*
 * Sends an interaction prop at the player shown in the view. onPropSelected applies a rate limit
 * through a static timestamp and runs the request on a new thread. onUsed then runs on the main
 * thread: it counts the use, stores the first-use and repeated-use flags in preferences and closes
 * the window. Because the timestamp is static on UserInteractiveView, the limit holds across view
 * instances.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.TreeMap;

import org.json.JSONObject;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.prop.PropItem;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

/**
 * Throws a prop at the shown player: at most one every 3 seconds, through the server; the first
 * use and a repeated use are remembered under the view's flag keys, and the window closes.
 */
class InteractListenerImpl implements InteractListener {
	static final long MIN_INTERVAL_MS = 3000;
	private final UserInteractiveView view;

	InteractListenerImpl(UserInteractiveView view) {
		this.view = view;
	}

	public void onPropSelected(final PropItem prop) {
		long now = System.currentTimeMillis();
		// Example: with the last send at 10000 and a click at 12500, the gap of 2500 is under
		// 3000, so the click is dropped with no toast. The time is stored before the request, so a
		// failed send still starts a new window.
		if (now - UserInteractiveView.lastPropUseTime < MIN_INTERVAL_MS) {
			return;
		}
		UserInteractiveView.lastPropUseTime = now;
		// The uid is read on the main thread before the worker starts, so the request targets the
		// player shown at click time.
		final int targetUid = view.userData.getUid();
		new Thread(new Runnable() {
			public void run() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("pid", prop.getId());
				params.put("tuid", targetUid);
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, "Gifts.useInterProp", params, 10000);
				boolean ok = false;
				if (response.code == 0) {
					JSONObject ret = JsonUtil.getJsonObject(response.body, "ret");
					// Success needs ret.result to equal 1; a nonzero code or a missing ret counts
					// as failure.
					ok = ret != null && JsonUtil.getInt(ret, "result", 0) == 1;
				}
				final boolean success = ok;
				// onUsed touches views and preferences, so it is posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						onUsed(success);
					}
				});
			}
		}).start();
	}

	private void onUsed(boolean success) {
		if (!success) {
			LanveriaApp.getApplication().showToast(
					LanveriaApp.getApplication().getString(R.string.key_net_work_error));
			return;
		}
		// The count grows only on success: going from 0 to 1 sets the first-use flag, and going
		// from 1 to 2 sets the repeated-use flag.
		view.propUseCount++;
		if (!view.hasUsedInteractProp) {
			view.hasUsedInteractProp = true;
			// The boolean fields keep the preference from being written again on later uses
			// through the same view.
			ConfigPrefs.putBoolean("had use interact prop:booean", true);
		}
		if (view.propUseCount > 1 && !view.hasUsedPropRepeatedly) {
			view.hasUsedPropRepeatedly = true;
			ConfigPrefs.putBoolean("had use interact prop repeatedly:booean", true);
		}
		view.closeWindow();
	}
}
