package com.lanveria.texaspoker.application.receiver;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.php.PhpParams;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import java.util.TreeMap;

/**
 * Asks the PHP server for the forced-push configuration of this device (switch, texts, time
 * windows, interval), lets the receiver parse it, then tells the callback: onSucceed for a
 * usable reply, onNetWorkError without a reply, onJsonError for a reply without "ret".
 */
class PushRequestTask extends BackgroundTask {
	static final String METHOD = "Misc.getForcePushConf";

	final PokerReceiver receiver;
	final LoadCallback callback;
	final PhpResponse response = new PhpResponse();

	PushRequestTask(PokerReceiver receiver, LoadCallback callback) {
		this.receiver = receiver;
		this.callback = callback;
	}

	public void onThreadRun() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("deviceId", PhpParams.getInstance().getDeviceId());
		PhpRequest request = new PhpRequest();
		// before any login: no player session
		request.setMode(1);
		request.execute(response, METHOD, params, 10000);
		if (response.code == 0) {
			receiver.parsePushConfig(response);
		}
	}

	public void onAfterUIRun() {
		if (callback == null) {
			return;
		}
		if (response.code == 0) {
			callback.onSucceed();
		} else if (response.code == -1) {
			callback.onNetWorkError(METHOD);
		} else {
			callback.onJsonError(METHOD);
		}
	}

	public void onUIBackPressed() {
		if (callback != null) {
			callback.onAbort(METHOD);
		}
	}
}
