package com.lanveria.receiver;

import android.os.AsyncTask;
import android.util.Log;

import com.lanveria.texaspoker.base.config.ConfigStore;

/**
 * Keeps Getui's client id as this phone's push registration id, where C2DM's receiver keeps its
 * own: the next platform login sends it to the server as APNSToken.
 */
class ClientIdTask extends AsyncTask<Void, Void, Void> {
	private final GetuiReceiver receiver;
	private final String cid;

	ClientIdTask(GetuiReceiver receiver, String cid) {
		this.receiver = receiver;
		this.cid = cid;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (cid != null && !"".equals(cid)) {
			ConfigStore.putString("gcm_registered_id", cid);
			Log.d(receiver.getClass().getSimpleName(), "client id kept: " + cid);
		}
		return null;
	}
}
