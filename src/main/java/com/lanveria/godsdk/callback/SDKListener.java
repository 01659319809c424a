/*
 * Plugin init and quit results; BaiduLocation and GetuiPush report init success immediately.
 */
package com.lanveria.godsdk.callback;

public interface SDKListener {

	void onInitSuccess(CallbackStatus status);

	void onInitFailed(CallbackStatus status);

	void onQuitSuccess(CallbackStatus status);

	void onQuitCancel(CallbackStatus status);
}
