/*
 * Error side of the private room reload: it enables the reload button that
 * PrivateRoomClickListener disabled and shows the network error toast.
 */
package com.lanveria.texaspoker.application.module.halllist;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.php.PhpApi;
import com.lanveria.texaspoker.core.R;

/** The reload request failed: reloading is offered again. */
class RequestErrorListener implements PhpApi.ErrorListener {
	final PrivateRoomActivity activity;

	RequestErrorListener(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onError(HttpError error) {
		// Without this the button would stay disabled after a failed request.
		activity.reloadButton.setEnabled(true);
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}
}
