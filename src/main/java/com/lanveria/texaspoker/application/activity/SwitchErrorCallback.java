package com.lanveria.texaspoker.application.activity;

import android.util.Log;

import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.php.PhpApi;

/**
 * The switches could not be loaded: the stored ones stay in use.
 */
class SwitchErrorCallback implements PhpApi.ErrorListener {
	final HallActivity activity;

	SwitchErrorCallback(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(HttpError error) {
		Log.w("HallActivity", "switches not loaded: " + error);
	}
}
