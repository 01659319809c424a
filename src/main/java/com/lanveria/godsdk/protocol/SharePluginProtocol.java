/*
 * Share part of a plugin for one channel. Each action takes its request as a JSON string and
 * reports through a ShareListener; getUserInfo also returns a map.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.ShareListener;

import java.util.Map;

public interface SharePluginProtocol {

	String getShareChannel();

	void share(Activity activity, String json, ShareListener listener);

	void authorize(Activity activity, String json, ShareListener listener);

	void followFriend(Activity activity, String json, ShareListener listener);

	Map<String, Object> getUserInfo(Activity activity, String json, ShareListener listener);

	void listFriend(Activity activity, String json, ShareListener listener);
}
