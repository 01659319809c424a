package com.lanveria.godsdk.callback;

/** The result of a location request; the status extras hold it under "locationInfo". */
public interface LocationListener {

	void onSuccess(CallbackStatus status, String account, int type);

	void onFailed(CallbackStatus status, String account, int type);
}
