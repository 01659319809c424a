package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.IAPListener;

public interface IAPPluginProtocol {

	String getPmode();

	/** The login tags that must be signed in before paying, "" for none. */
	String isLoginRequired();

	void pay(Activity activity, String json, IAPListener listener);
}
