/*
 * Contract of the payment facade: pay requests and special calls, each with or without a pmode,
 * plus the pmodes offered and a default one.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;
import java.util.Set;

public interface IIAPPlugin extends IPlugin {

	Object callSpecialMethod(String pmode, String methodName, Map params, SpecialMethodListener listener);

	/**
	 * These overloads take no pmode, so the implementation picks the plugin.
	 */
	Object callSpecialMethod(String methodName, Map params, SpecialMethodListener listener);

	String getDefaultPmode();

	Set<String> getSupportingPmodes();

	boolean isSupportMethod(String methodName);

	boolean isSupportMethod(String pmode, String methodName);

	void requestPay(Activity context, String paramJSON);

	void requestPay(Activity context, String paramJSON, String pmode);

	void requestPayDirectly(Activity context, String paramJSON);

	void requestPayDirectly(Activity context, String paramJSON, String pmode);

	void setIAPListener(IAPListener listener);
}
