package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.core.PluginType;

import java.util.Map;

/** A plugin as GodSDKPlugins.xml names it: GodSDK builds it, starts it and asks it for its parts. */
public interface SDKPluginProtocol {

	ActivityLifeCycleListener getActivityLifeCycleListener();

	/** Its part of the given type (account, share, payment...), or null. */
	Object getPluginByType(PluginType type) throws Exception;

	boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener);

	boolean isQuitRequired();

	void quit(Activity activity, SDKListener listener);

	void release(Activity activity);
}
