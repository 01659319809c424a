/*
 * Share outcomes, complete, cancelled or failed, each with a CallbackStatus, channel and type.
 */
package com.lanveria.godsdk.callback;

public interface ShareListener {

	void onComplete(CallbackStatus status, String channel, int type);

	void onCancel(CallbackStatus status, String channel, int type);

	void onError(CallbackStatus status, String channel, int type);
}
