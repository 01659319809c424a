/*
 * Payment success and failure callbacks, each given a CallbackStatus and pmode.
 */
package com.lanveria.godsdk.callback;

public interface IAPListener {

	void onPaySuccess(CallbackStatus status, String pmode);

	void onPayFailed(CallbackStatus status, String pmode);
}
