/*
 * Invite outcomes, complete, cancelled or failed, each with status and channel.
 */
package com.lanveria.godsdk.callback;

public interface InviteListener {

	void onComplete(CallbackStatus status, String channel);

	void onCancel(CallbackStatus status, String channel);

	void onError(CallbackStatus status, String channel);
}
