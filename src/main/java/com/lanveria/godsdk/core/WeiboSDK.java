/*
 * Top-level Weibo plugin. The constructor creates one WeiboAccountSDK and a share plugin built
 * with that same instance, and getPluginByType hands out this object, the account plugin or the
 * share plugin. initSDK copies host parameters into the static WeiboConstants fields that login
 * reads, so it must run first. The lifecycle listener forwards onActivityResult to the account
 * plugin's SsoHandler so client SSO login can complete.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import java.util.Map;

public class WeiboSDK implements SDKPluginProtocol {

	// ******************************* Weibo SDK Instance ****************************************

	public static IWeiboShareAPI shareAPI;
	public static ShareListener shareListener;
	
	private SDKListener mSdkListener;
	
	private final String DEFAULT_URL = "https://api.weibo.com/oauth2/default.html";
	
	private ActivityLifeCycleListener mActivityLifeCycleListener;
	
	private WeiboAccountSDK mAccountSDK;
	private WeiboSharesSDK mSharesSDK;
	
	public boolean isInit;
	
	public WeiboSDK() {
		GodSDK.getInstance().getDebugger().i("WeiboSDK constructor.");
		mAccountSDK = new WeiboAccountSDK();
		mSharesSDK = new WeiboSharesSDK(mAccountSDK);
		mActivityLifeCycleListener = new ActivityLifeCycleListener() {
			
			@Override
			public void onStop(Activity activity) {
				
			}
			
			@Override
			public void onStart(Activity activity) {
				
			}
			
			@Override
			public void onResume(Activity activity) {
				
			}
			
			@Override
			public void onRestart(Activity activity) {
				
			}
			
			@Override
			public void onPause(Activity activity) {
				
			}
			
			@Override
			public void onNewIntent(Activity activity, Intent intent) {
				GodSDK.getInstance().getDebugger().i("WeiboShareSDK onNewIntent");
			}
			
			@Override
			public void onDestroy(Activity activity) {
				
			}
			
			@Override
			public void onCreate(Activity activity) {
				
			}
			
			@Override
			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				GodSDK.getInstance().getDebugger().i("WeiboSDK do onActivityResult");
				// The handler is null until login has run once, so results that arrive earlier are
				// dropped.
				if ("weibo".equals(mAccountSDK.getLoginTag())) {
					if (mAccountSDK.mSsoHandler != null) {
						GodSDK.getInstance().getDebugger().i("WeiboSDK mSsoHandler != null");
						// Passes the activity result to the Weibo SDK so the authorization started
						// in login can finish.
						mAccountSDK.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
					}
				}
			}
		};
	}
	@Override
	public Object getPluginByType(PluginType type) throws Exception {
		// Types not listed here return null.
		switch (type) {
		case SDK:
			return this;
		case ACCOUNT:
			return mAccountSDK;
		case SHARE:
			return mSharesSDK;
		default:
			return null;
		}
	}

	@Override
	public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) {
		
		GodSDK.getInstance().getDebugger().i("WeiboSDK init params: " + params);
		// Kept only if none is set yet; initSDK reports through its return value, not through this
		// listener.
		if (mSdkListener == null) {
			mSdkListener = listener;
		}
		
		try {
			// APP_KEY has no default, so a missing key stores null. A null params map throws here,
			// and the catch makes initSDK return false.
			WeiboConstants.APP_KEY 		= params.get("APP_KEY");
			// Optional keys fall back to the default redirect URL, an empty scope, AUTH_BOTH and
			// SHARED_BOTH.
			WeiboConstants.REDIRECT_URL = params.containsKey("REDIRECT_URL") ? params.get("REDIRECT_URL") : "https://api.weibo.com/oauth2/default.html";
			WeiboConstants.SCOPE		= params.containsKey("SCOPE") ? params.get("SCOPE") : "";
			// A non-numeric mode such as "abc" throws NumberFormatException, which is caught
			// below. initSDK then returns false, with the fields before it already overwritten.
			WeiboConstants.AUTH_MODE	= params.containsKey("AUTH_MODE") ? Integer.valueOf(params.get("AUTH_MODE")) : WeiboConstants.AUTH_BOTH;
			WeiboConstants.SHARE_MODE	= params.containsKey("SHARE_MODE") ? Integer.valueOf(params.get("SHARE_MODE")) : WeiboConstants.SHARED_BOTH;
			
			GodSDK.getInstance().getDebugger().i("WeiboSDK APP_KEY: " + WeiboConstants.APP_KEY + ";REDIRECT_URL: " + WeiboConstants.REDIRECT_URL + ";" +
					"SCOPE: " + WeiboConstants.SCOPE + ";" +
					"AUTH_MODE: " + WeiboConstants.AUTH_MODE + ";" +
					"SHARE_MODE: " + WeiboConstants.SHARE_MODE);
			return true;
		} catch (Exception e) {
			GodSDK.getInstance().getDebugger().i("WeiboSDK init failed: " + e.getMessage());
		}
		return false;
		
	}

	@Override
	public void quit(Activity activity, SDKListener listener) {
		

	}

	@Override
	public boolean isQuitRequired() {

		return false;
	}


	@Override
	public void release(Activity activity) {
	}


	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mActivityLifeCycleListener;
	}
}
