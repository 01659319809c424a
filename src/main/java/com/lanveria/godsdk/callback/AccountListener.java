/*
 * Twelve callbacks for account results. They come in success and failure pairs for login, logout
 * and switching account, plus the SDK-prefixed logout and switch events. Each one carries a
 * CallbackStatus and a loginTag.
 */
package com.lanveria.godsdk.callback;

public interface AccountListener {

	void onLoginSuccess(CallbackStatus status, String loginTag);

	void onLoginFailed(CallbackStatus status, String loginTag);

	void onLogoutSuccess(CallbackStatus status, String loginTag);

	void onLogoutFailed(CallbackStatus status, String loginTag);

	void onSwitchAccountSuccess(CallbackStatus status, String loginTag);

	void onSwitchAccountFailed(CallbackStatus status, String loginTag);

	void onSDKLogout(CallbackStatus status, String loginTag);

	void onSDKLogoutSuccess(CallbackStatus status, String loginTag);

	void onSDKLogoutFailed(CallbackStatus status, String loginTag);

	void onSDKSwitchAccount(CallbackStatus status, String loginTag);

	void onSDKSwitchAccountSuccess(CallbackStatus status, String loginTag);

	void onSDKSwitchAccountFailed(CallbackStatus status, String loginTag);
}
