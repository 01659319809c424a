/*
 * Game activity that connects the SDK's account, payment, share, location, push and lifecycle
 * callbacks to the Lua game layer. initGodSDK registers the listeners once, guarded by
 * isGodSDKinit, and then starts SDK initialization. Afterwards the listeners turn SDK outcomes
 * into JSON strings and pass them to Lua through toLuaResult, under keys held by PayManager and
 * PlatformManage. Lifecycle, permission and activity-result callbacks are also handed to
 * ActivityAgent. Login state is cached in isLoginPair, and the static initGodSdkSuc flag records a
 * successful init so the quit callback can read it.
 */
package com.lanveria.texas.poker.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.DefaultPushListener;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.LocationListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.core.ActivityAgent;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.GodSDKAccount;
import com.lanveria.godsdk.core.GodSDKIAP;
import com.lanveria.godsdk.core.GodSDKLocation;
import com.lanveria.godsdk.core.GodSDKPush;
import com.lanveria.godsdk.core.GodSDKShare;
import com.lanveria.texas.poker.GodSDKManager;
import com.lanveria.texas.poker.invite.ShareManager;
import com.lanveria.texas.poker.pay.PayManager;
import com.lanveria.utils.GameSetting;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PokerActivity extends GameActivity{
	
	
	/**
	 * Set on the first initGodSDK call, so later calls skip registering the listeners again and
	 * skip initializing the SDK again.
	 */
	private boolean isGodSDKinit;
	//使用 Pair 缓存当前渠道的登录状态
	private Pair<String, Boolean> isLoginPair = new Pair<String, Boolean>("", false);
	
	/**
	 * Static, so its value is not tied to one activity instance. It is set only by onInitSuccess
	 * and read by onQuitSuccess to decide whether Lua still gets the exit response.
	 */
	public static boolean initGodSdkSuc = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
			
	@Override
	protected void onResume() {

		super.onResume();
		ActivityAgent.onResume( this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		ActivityAgent.onPause( this);
	}
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	
	/**
	* Android 6.0 新动态权限，处理授权回调
	*/
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results go to the SDK's agent as well as the base class.
		ActivityAgent.onRequestPermissionsResult( this, requestCode, permissions, grantResults);
	}

	
	/**
	 * Pay, share and login results for Lua pass through here as an event name plus a JSON string.
	 */
	private void toLuaResult(String event ,String tojson){
		CallLuaManager.callLuaEvent(event, tojson);
	}
	
	
	
	/**
	 * Only callbacks with type 1 are handled. On success the location info from the status extras
	 * is logged and locating is stopped, so the request started in mCompletedListener ends after
	 * one success.
	 */
	private LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onSuccess(CallbackStatus status, String account, int type) {
			if (type == 1) {
				String info = (String) status.getExtras().get("locationInfo");
				GodSDK.getInstance().getDebugger().d("LocateOnSuccess info = " + info);
				GodSDKLocation.getInstance().stopLocate(mActivity, "baidu");
			}
		}
	 
		@Override
		public void onFailed(CallbackStatus status, String account, int type) {
			if (type == 1) {
				String info = (String) status.getExtras().get("locationInfo");
				GodSDK.getInstance().getDebugger().d("LocateOnFailed info = " + info);
			}
		}
	};

	/**
	 * Runs when the SDK plugins report completion. It turns push on, starts locating with
	 * ignoreKillProgress set to false, and logs the push registration id and push name.
	 */
	private GodSDK.SDKPluginCompletedListener mCompletedListener = new GodSDK.SDKPluginCompletedListener() {

		
		@Override
		public void complete() {

			
			GodSDKPush.getInstance().turnOnPush(mActivity);

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ignoreKillProgress", false);
			GodSDKLocation.getInstance().startLocate(mActivity, new JsonUtil(map1).toString(), "baidu");
			
			GodSDKPush.getInstance().getRegistrationId(mActivity);
			LogUtil.d("SDKPluginCompletedListener", "initGodSDK"+ " Client id = " +GodSDKPush.getInstance().getRegistrationId(mActivity,"LanveriaPush")+"  name" + GodSDKPush.getInstance().getPushName());
			
		}
		
	};

	
	private SDKListener mSDKListner = new SDKListener() {
		
		
		@Override
		public void onInitSuccess(CallbackStatus status) {
			
			
			// Read later by onQuitSuccess to decide whether Lua must be answered.
			initGodSdkSuc = true;
			
		}
		
		@Override
		public void onInitFailed(CallbackStatus status) {
			
			// The status is appended through its string form.
			Toast.makeText(PokerActivity.this, "初始化失败"+status, Toast.LENGTH_SHORT).show();
			
			
		}
		
		@Override
		public void onQuitSuccess(CallbackStatus status) {
			// after a failed start GodSDKManager.tryToExitApp has answered Lua itself
			if (initGodSdkSuc) {
				// call_lua is posted to the Lua thread instead of running on the thread that
				// delivered the quit callback.
				runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						call_lua(GodSDKManager.LUA_RESPOND_GODSDK_EXIT);
					}
				});
			}
		}
		
		@Override
		public void onQuitCancel(CallbackStatus status) {
			
			
			
		}
		
	};
	
	
	/**
	 * Payment results go to Lua under PayManager.mResponseKey as JSON with a ret field. Success
	 * always carries ret 1, and failures map the SDK sub-status to another ret code.
	 */
	private IAPListener mIAPListener = new IAPListener() {

		@Override
		public void onPaySuccess(CallbackStatus status, String account) {


			try {
				Map<String, Object> extras = status.getExtras();
				if (extras!=null) {
					// The extras map is changed in place to add ret 1 before it is serialized, so
					// Lua gets the payment details together with the result. With no extras, only
					// {"ret":1} is sent.
					extras.put("ret", 1);
					
					JsonUtil dataJsob=new JsonUtil(extras);
					toLuaResult(PayManager.mResponseKey, dataJsob.toString());
				}else {
					toLuaResult(PayManager.mResponseKey, "{\"ret\":1}");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		@Override
		public void onPayFailed(CallbackStatus status, String account) {

			
			// Hides the soft keyboard after a failed payment. Any exception here, for example from
			// a null current focus, is only printed, so the ret code below is still sent.
			try {
				
				InputMethodManager imm = (InputMethodManager) PokerActivity.this.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		        Log.i("tag", "active:" + imm.isActive() );
		        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
		                     InputMethodManager.HIDE_NOT_ALWAYS);    
			} catch (Exception e) {
			  e.printStackTrace();
			}
				
			// Sub-status to ret: 20102 gives 6, 20101 gives 3 and 20001 gives 5. Both 20100 and
			// any other code give 2.
			switch (status.getSubStatus()) {
			case 20102:
				toLuaResult(PayManager.mResponseKey, "{\"ret\":6}");
				break;

			case 20101:
				toLuaResult(PayManager.mResponseKey, "{\"ret\":3}");
				break;

			case 20001:
				toLuaResult(PayManager.mResponseKey, "{\"ret\":5}");
				break;
			case 20100:
				toLuaResult(PayManager.mResponseKey, "{\"ret\":2}");
				break;
			default:
				toLuaResult(PayManager.mResponseKey, "{\"ret\":2}");
				break;
			}
			
			
		}
	};
	
	
	/**
	 * ShareManager.shareFrom picks how the result is reported. A value of 1 shows a toast and
	 * informs the activity popup window. A value of 2 sends a JSON map with the account as type to
	 * Lua under PlatformManage.lua_key. Any other value does nothing.
	 */
	private ShareListener mShareListener = new ShareListener() {

		@Override
		public void onComplete(CallbackStatus status, final String account, int type) {

			
			if (ShareManager.shareFrom==1) {
				Toast.makeText(PokerActivity.mActivity, "分享成功", Toast.LENGTH_LONG).show();
				mGameActivity.huodongPopwindow.shareResult("suc");
			}else if (ShareManager.shareFrom==2) {
				final Map<String, Object> data = new HashMap<String, Object>();
				data.put("type", account);
				
				if (account.equals("weixin")) {
					// For the "weixin" account the result reaches Lua 500 ms later; for other
					// accounts it is sent at once. new Handler() binds to the calling thread's
					// Looper, so this callback must run on a thread that has one.
					new Handler().postDelayed(new Runnable() {
					            public void run() {
					            	toLuaResult(PlatformManage.lua_key, new JsonUtil(data).toString());
					            }
					}, 500);
				}else {
					toLuaResult(PlatformManage.lua_key, new JsonUtil(data).toString());
				}
				
			}
			
			
		}

		@Override
		public void onCancel(CallbackStatus status, String account, int type) {

			

			if (ShareManager.shareFrom==1) {
				Toast.makeText(PokerActivity.mActivity, "分享取消", Toast.LENGTH_LONG).show();
				mGameActivity.huodongPopwindow.shareResult("cancel");
			}else if (ShareManager.shareFrom==2) {
				final Map<String, Object> data = new HashMap<String, Object>();
				data.put("type", account);
				// cancel is added as the string "1", so a cancel sends {"type": account, "cancel":
				// "1"}, while a success omits the cancel field.
				data.put("cancel", "1");
				if (account.equals("weixin")) {
					new Handler().postDelayed(new Runnable() {
			            public void run() {
			            	toLuaResult(PlatformManage.lua_key, new JsonUtil(data).toString());
			            }
					}, 500);
				}else {
					toLuaResult(PlatformManage.lua_key, new JsonUtil(data).toString());
				}
			}
			
			
			
		}

		@Override
		public void onError(CallbackStatus status, String account, int type) {
			// Errors are reported only when shareFrom is 1; when it is 2, Lua receives no share
			// event for an error.
			if (ShareManager.shareFrom==1) {
				Toast.makeText(PokerActivity.mActivity, "分享失败", Toast.LENGTH_LONG).show();
				mGameActivity.huodongPopwindow.shareResult("err");
			}
		}

	};
	
	
	/**
	 * Keeps isLoginPair up to date and, on login success, saves the channel's login extras and
	 * forwards them to Lua under PlatformManage.lua_key.
	 */
	private AccountListener mAccountListener = new AccountListener() {

		@Override
		public void onLoginSuccess(CallbackStatus status, String account) {

			
			Log.i("activity.GameActivity", "God_Login_CallBack");
			GodSDKAccount.getInstance().getUserId(PokerActivity.this, account);
			
			// Marked as logged in before the account and extras are checked, so an empty account
			// still records (account, true).
			isLoginPair = new Pair<String, Boolean>(account, true);
			
			// Nothing reaches Lua for an empty account or a null extras map.
			if(!TextUtils.isEmpty(account)){
				Map<String, Object> loginInfo = GodSDKAccount.getInstance().getLoginExtraInfos(PokerActivity.this, account);
				
				if (loginInfo == null) {
					LogUtil.d("activity.GameActivity", "登录返回的 map 为  null！");
				} else {
					if ("weixin".equals(account)) {// 微信
						String userInfo = (String) loginInfo.get("loginInfo");
						try {
							JSONObject jsonObject = new JSONObject(userInfo);
							// expires_in seconds become an absolute expiry in epoch milliseconds.
							// For example, 7200 gives now + 7,200,000. A missing field reads as 0,
							// so the expiry equals now. Casting to long before multiplying keeps
							// large values from overflowing int.
							long expiresTime = System.currentTimeMillis() + ((long) jsonObject.optInt("expires_in") * 1000);
							loginInfo.put("expiresTime", expiresTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					if ("qq".equals(account)) {// QQ
						if (loginInfo.containsKey("expires_in")) {
							// Here expires_in is read from the map itself, and the value must be
							// an Integer for this cast to succeed.
							long expires_in = (Integer) loginInfo.get("expires_in");
							long expiresTime = System.currentTimeMillis() + (expires_in*1000);
							loginInfo.put("expiresTime", expiresTime);
						}
					}
					
					String loginJson = new JsonUtil(loginInfo).toString();
					// Stored under "LOGIN_INFO_PREFIX" followed by the account, for example
					// LOGIN_INFO_PREFIXqq, so each channel keeps its own saved login.
					GameSetting.putString("LOGIN_INFO_PREFIX" + account, loginJson);
					LogUtil.d("activity.GameActivity", "LoginSuccess info = " + loginJson);
					toLuaResult(PlatformManage.lua_key, loginJson);
				}
			}
			
		}

		@Override
		public void onLoginFailed(final CallbackStatus status, final String account) {

			
			// Failure always sends {"error_code":"-1"} after 500 ms, with the code as a string.
			// The status and account are not included.
			final Map<String, Object> data = new HashMap<String, Object>();
			data.put("error_code", "-1");
			LogUtil.d("OnBeforeLuaLoad", "发送数据开始");
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					toLuaResult(PlatformManage.lua_key, new JsonUtil(data).toString());
				}
			}, 500);
			
			
		}

		@Override
		public void onSwitchAccountSuccess(CallbackStatus status, String account) {

			
			// A switch only refreshes the user id and the cached login state; unlike login,
			// nothing is sent to Lua.
			GodSDKAccount.getInstance().getUserId(PokerActivity.this, account);
			
			isLoginPair = new Pair<String, Boolean>(account, true);
		}

		@Override
		public void onSwitchAccountFailed(CallbackStatus status, String account) {

			
			isLoginPair = new Pair<String, Boolean>(account, false);
		}

		@Override
		public void onLogoutSuccess(CallbackStatus status, String account) {

			
			isLoginPair = new Pair<String, Boolean>(account, false);
		}

		@Override
		public void onLogoutFailed(CallbackStatus status, String account) {

			
		}

		@Override
		public void onSDKLogout(CallbackStatus status, String account) {

			
				// A logout started by the SDK is answered by requesting a logout from this
				// activity.
				GodSDKAccount.getInstance().requestLogout(PokerActivity.this);
			
			
			
		}

		@Override
		public void onSDKSwitchAccount(CallbackStatus status, String account) {

			
			// A switch started by the SDK is answered by requesting an account switch from this
			// activity.
			GodSDKAccount.getInstance().requestSwitchAccount(PokerActivity.this);

		}

		@Override
		public void onSDKSwitchAccountSuccess(CallbackStatus status, String account) {

			
			GodSDKAccount.getInstance().getUserId(PokerActivity.this, account);
		}

		@Override
		public void onSDKLogoutSuccess(CallbackStatus status, String account) {

			
		}

		@Override
		public void onSDKSwitchAccountFailed(CallbackStatus status, String account) {

			
		}

		@Override
		public void onSDKLogoutFailed(CallbackStatus status, String account) {

			
		}
	};

	@Override
	public void initGodSDK() {

		if (!isGodSDKinit) {
			isGodSDKinit = true;
			LogUtil.d("initGodSDK", "initGodSDK");
			GodSDK.getInstance().setSDKListener(mSDKListner);
			GodSDKAccount.getInstance().setAccountListener(mAccountListener);
			GodSDKIAP.getInstance().setIAPListener(mIAPListener);
			GodSDKShare.getInstance().setShareListener(mShareListener);
			GodSDK.getInstance().setSDKPluginCompletedListener(mCompletedListener);
			GodSDKLocation.getInstance().setLocationListener(mLocationListener);
			
			// Debug mode is turned on for the core, account, IAP and location modules, but not for
			// push or share.
			GodSDK.getInstance().setDebugMode(true);
			GodSDKAccount.getInstance().setDebugMode(true);
			GodSDKIAP.getInstance().setDebugMode(true);
			GodSDKLocation.getInstance().setDebugMode(true);
			GodSDKPush.getInstance().setPushListener(new DefaultPushListener() {
			});
			// The iterator yields the integers 20001 through 20100, which is 100 values, because
			// next pre-increments from 20000 and hasNext stops once current reaches 20100.
			GodSDK.getInstance().initSDK(this, new GodSDK.IGodSDKIterator<Integer>() {
				
				private int current = 20000;
				private final int end = 20100;

				@Override
				public boolean hasNext() {

					return current < end;
				}

				@Override
				public Integer next() {

					return ++current;
				}
			});
			
			
		}

	}
	
	
	
	
	@Override
	public void toShare(Map<String, Object> dataMap) {
		// shareType selects the PlatformManage method. The whole dataMap is passed as JSON with an
		// empty short URL, and an unknown or missing shareType sends nothing.
		String shareType = (String) dataMap.get("shareType");
		JsonUtil callBack = new JsonUtil(dataMap);
		String shortUrl="";
		PlatformManage thirdPlatform=new PlatformManage();
		LogUtil.d("toShare", callBack.toString());
		if ("wx".equals(shareType)) {
			thirdPlatform.sendWeiXinInvite(shortUrl,callBack.toString());
		}else if ("wx2".equals(shareType)) {
			thirdPlatform.sendWeiXinFriendInvite(shortUrl, callBack.toString());
		}else if ("qq".equals(shareType)) {
			thirdPlatform.sendQQInvite(shortUrl,callBack.toString());
		}else if ("qq2".equals(shareType)) {
			thirdPlatform.shareQZone(shortUrl, callBack.toString());
		}else if ("sina".equals(shareType)) {
			thirdPlatform.shareSinaWeiBo(shortUrl, callBack.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// The SDK's agent sees the result first, then the base class, then the feedback popup if
		// one exists.
		ActivityAgent.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (mGameActivity.feedbackPopwindow!=null) {
			mGameActivity.feedbackPopwindow.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	
	
}
