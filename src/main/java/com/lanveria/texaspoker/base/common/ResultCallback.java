package com.lanveria.texaspoker.base.common;

/**
 * Outcome of a request (usually a PHP call), delivered on the UI thread: onSucceed for a usable
 * reply, otherwise one of the error methods.
 */
public interface ResultCallback {

	void onSucceed();

	void onFailed();

	/** The request was abandoned (e.g. the screen went away or the user cancelled). */
	void onAbort(String reason);

	/** The reply was not the expected JSON. */
	void onJsonError(String reason);

	void onNetWorkError(String reason);

	/** The server answered with its own error code. */
	void onUserDefineError(int errorCode, String reason);
}
