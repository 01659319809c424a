/*
 * The account part of a plugin: login, logout and account switching report through an
 * AccountListener, beside queries for the login tag, user id, login state, supported actions and
 * floating view.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.AccountListener;

public interface AccountPluginProtocol {

	String getLoginTag();

	String getUserID(Activity activity);

	boolean isLogined(Activity activity);

	boolean isSupportLogout();

	boolean isSupportSwitchAccount();

	void login(Activity activity, AccountListener listener);

	void logout(Activity activity, AccountListener listener);

	void switchAccount(Activity activity, AccountListener listener);

	boolean isFloatViewRequired();

	void showFloatView(Activity activity);

	void hideFloatView(Activity activity);
}
