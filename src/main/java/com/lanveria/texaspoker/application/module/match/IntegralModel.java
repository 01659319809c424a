/*
 * Fetches the player's points and exchange list with Misc.getUserField on a worker thread and
 * reports to a LoadListener on the main thread. On success the parsed IntegralItem replaces item,
 * which the caller reads after onSucceed. On any failure item keeps its previous value. Pressing
 * back while loading closes the activity.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadListener;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Loads the points and exchange list of ChangeIntegralActivity. The flags select which user
 * fields the server sends; the listener hears the outcome on the main thread.
 */
class IntegralModel {
	final ChangeIntegralActivity activity;
	/**
	 * Starts empty, so readers get a zero total and an empty list before any load succeeds.
	 */
	IntegralItem item = new IntegralItem();

	IntegralModel(ChangeIntegralActivity activity) {
		this.activity = activity;
	}

	void load(final LoadListener listener, final long flags, boolean showLoading) {
		// Passing null instead of the activity skips the loading dialog.
		AsyncDialogRunner.run(showLoading ? activity : null, activity.getString(R.string.loading), true, new BackgroundTask() {
			boolean ok;

			public void onThreadRun() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("fields", flags);
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, "Misc.getUserField", params, 10000);
				// A non-zero code leaves ok false, so the listener hears onFailed.
				if (response.code != 0) {
					return;
				}
				try {
					// String.valueOf turns a null body into the text null, which does not parse as
					// an object and lands in the catch.
					JSONObject ret = new JSONObject(String.valueOf(response.body)).optJSONObject("ret");
					// A reply without ret also ends as a failure, since ok stays false.
					if (ret != null) {
						item = new IntegralItem(ret);
						ok = true;
					}
				} catch (Exception e) {
					ok = false;
				}
			}

			public void onAfterUIRun() {
				if (ok) {
					listener.onSucceed();
				} else {
					listener.onFailed();
				}
			}

			// Back closes the whole screen rather than leaving it open without data.
			public void onUIBackPressed() {
				activity.finish();
			}
		});
	}
}
