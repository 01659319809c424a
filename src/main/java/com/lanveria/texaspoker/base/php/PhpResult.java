package com.lanveria.texaspoker.base.php;

import com.lanveria.texaspoker.base.common.ResultCallback;

/**
 * PhpResponse filled by PhpPost, with the reply kept as text in rawJson, and handed to a
 * ResultCallback on the UI thread with deliver.
 */
public class PhpResult extends PhpResponse {
	public String rawJson;

	@Override
	void setBody(String text) {
		super.setBody(text);
		rawJson = text;
	}

	/** code 0 calls onSucceed, anything else onFailed. A null callback is ignored. */
	public void deliver(ResultCallback callback) {
		if (callback == null) {
			return;
		}
		if (code == 0) {
			callback.onSucceed();
		} else {
			callback.onFailed();
		}
	}
}
