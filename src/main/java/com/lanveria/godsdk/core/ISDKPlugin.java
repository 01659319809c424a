/*
 * Contract of the SDK facade: version info, initialisation reporting through a GodSDK iterator
 * with a list of SDK names (notInitSDKs), quitting and release.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.SDKListener;

public interface ISDKPlugin extends IPlugin {

	int getVersionCode();

	String getVersionName();

	boolean initSDK(Activity activity, GodSDK.IGodSDKIterator<Integer> iterator, String... notInitSDKs);

	boolean isQuitRequired();

	void quit(Activity activity);

	void release(Activity activity);

	void setSDKListener(SDKListener listener);
}
