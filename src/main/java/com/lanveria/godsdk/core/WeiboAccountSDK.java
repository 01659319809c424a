/*
 * Connects the Weibo SDK's OAuth login to the account plugin protocol. login builds an AuthInfo
 * and SsoHandler and starts client, web or combined authorization according to
 * WeiboConstants.AUTH_MODE. The inner AuthListener turns the returned Bundle into a token, saves
 * it, copies it into the session fields and reports through onLoginSuccess or onLoginFail. Logout
 * clears the saved token and the fields. Account and refresh listeners are one-shot: results are
 * posted to the main thread, delivered, and then the listener is nulled. refreshTokenRequest gets
 * new tokens over the network and reports through specialMethodResult.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeiboAccountSDK  implements AccountPluginProtocol{
	
	/**
	 * Listener for the pending login or logout. It is stored only when null and cleared after one
	 * result is delivered on the main thread.
	 */
	private AccountListener mAccountListener;
	
	/**
	 * 登陆类型标识
	 */
	private String LOGIN_TAG = "weibo";

	
	/**
	 * Session fields, filled by a successful login or token refresh and reset to empty strings on
	 * logout. An empty userId is what isLogined reads as logged out.
	 */
	private String userId = "";
	private String accessToken = "";
	private String refreshToken = "";
	/**
	 * Expiry in epoch milliseconds, kept as text; the long from the token or the refresh reply is
	 * turned into a string before it is stored.
	 */
	private String expiresTime = "";
	
	/***
	 * 互斥变量
	 */
	private Object mutex = new Object();
	
	@Override
	public boolean isSupportLogout() {
		return true;
	}

	@Override
	public boolean isSupportSwitchAccount() {
		return false;
	}

	@Override
	public String getLoginTag() {
		return LOGIN_TAG;
	}

	@Override
	public boolean isFloatViewRequired() {
		return false;
	}

	@Override
	public void showFloatView(Activity current) {
		return;
	}

	@Override
	public void hideFloatView(Activity current) {
		return;
	}
	
	/**
	 * Receiver for the pending refreshTokenRequest result. Like mAccountListener, it is stored
	 * only when null and cleared once specialMethodResult delivers.
	 */
	private SpecialMethodListener mSpecialMethodListener;
	
	/**
	 * 属性值设置与获取
	 */
	public void setUserId(String userId) {
		synchronized(mutex){
			this.userId = userId;
		}
	}
	public void setExpiresTime(String expiresTime) {
		synchronized(mutex){
			this.expiresTime = expiresTime;
		}
	}
	public void setRefreshToken(String refreshToken) {
		synchronized(mutex){
			this.refreshToken = refreshToken;
		}
	}
	public void setAccessToken(String accessToken) {
		synchronized(mutex){
			this.accessToken = accessToken;
		}
	}
	public String getAccessToken() {
		GodSDK.getInstance().getDebugger().i("WeiboAccountSDK getAccessToken.");
		return accessToken;
	}
	

	@Override
	public String getUserID(Activity current) {
		GodSDK.getInstance().getDebugger().i("WeiboAccountSDK getUserId: " + userId);
		return userId;
	}

	@Override
	public boolean isLogined(Activity current) {
		GodSDK.getInstance().getDebugger().i("WeiboAccountSDK isLogin..");
		// Login state comes only from the user id. It is true from when a login or refresh stores
		// a non-empty uid until logout clears it, and token expiry is not checked.
		return !TextUtils.isEmpty(getUserID(current));
	}
	
	/**
	 * 第三方登陆相关信息
	 */
	public AuthInfo mAuthInfo;
	
	/**
	 * Weibo 登陆                                                                                       	
	 */
	public SsoHandler mSsoHandler;
	
	/**
	 * 微博登陆回调
	 */
	private AuthListener authListener;

	@Override
	public void login(Activity current, AccountListener mListener) {
		GodSDK.getInstance().getDebugger().i("WeiboAccountSDK start login..");
		// If a login is already pending, the existing listener is kept and the new one receives no
		// callback.
		if (mAccountListener == null) {
			mAccountListener = mListener;
		}
		if (authListener == null) {
			authListener = new AuthListener(current);
		}
		
		try {
			// AuthInfo and SsoHandler are rebuilt on each login from the values initSDK wrote into
			// WeiboConstants. mSsoHandler must be set before authorization starts so WeiboSDK's
			// onActivityResult can hand the result back to it.
			mAuthInfo = new AuthInfo(current, WeiboConstants.APP_KEY, WeiboConstants.REDIRECT_URL, WeiboConstants.SCOPE);
			mSsoHandler = new SsoHandler(current, mAuthInfo);
			// AUTH_MODE selects client SSO (1), web (2) or both (3). With any other value no
			// authorization starts and no callback arrives.
			if (WeiboConstants.AUTH_MODE == WeiboConstants.AUTH_CLIENT_ONLY) {
				mSsoHandler.authorizeClientSso(new AuthListener(current));
			} else if (WeiboConstants.AUTH_MODE == WeiboConstants.AUTH_H5_ONLY) {
				mSsoHandler.authorizeWeb(new AuthListener(current));
			} else if (WeiboConstants.AUTH_MODE == WeiboConstants.AUTH_BOTH) {
				mSsoHandler.authorize(new AuthListener(current));
			}
		} catch (Exception e) {
			// An exception here is logged and reported as a login failure, which clears
			// mAccountListener.
			GodSDK.getInstance().getDebugger().i("error!");
			onLoginFail(10100, "login failed.");
		}

	}

	
	/**
	 * 微博登陆成功
	 * @param map
	 */
	public void onLoginSuccess(final Map<String, Object> map) {
		// Posts delivery to the main thread with main and sub status 10000 and the map as extras.
		// The listener is nulled whether or not one was set.
		GodSDK.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (mAccountListener != null) {
					CallbackStatus status = CallbackStatus.obtain();
					status.setMainStatus(10000);
					status.setSubStatus(10000);
					status.setExtras(map);
					status.setMsg("登陆成功");
					mAccountListener.onLoginSuccess(status, LOGIN_TAG);
				}
				mAccountListener = null;
			}
		});
	}
	
	/**
	 * 微博登陆失败
	 * @param tag
	 * @param msg
	 */
	public void onLoginFail(final int tag, final String msg) {
		// The tag becomes both main and sub status: 10100 for exceptions, 10101 for cancel or an
		// invalid session.
		GodSDK.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (mAccountListener != null) {
					CallbackStatus status = CallbackStatus.obtain();
					status.setMainStatus(tag);
					status.setSubStatus(tag);
					status.setMsg(msg);
					mAccountListener.onLoginFailed(status, LOGIN_TAG);
				}
				mAccountListener = null;
			}
		});
	}
	
	
	@Override
	public void logout(Activity current, AccountListener mListener) {
		GodSDK.getInstance().getDebugger().i("WeiboSDK do logout.");
		if (mAccountListener == null) {
			mAccountListener = mListener;
		}
		// Removes the saved token as well as the in-memory fields. This path always passes 10200,
		// so onLogoutResult takes its success branch.
		AccessTokenKeeper.clear(current.getApplicationContext());
		userId = "";
		accessToken = "";
		refreshToken = "";
		expiresTime = "";
		onLogoutResult(10200, "退出成功");
	}
	
	public void onLogoutResult(int tag, String msg) {
		
		final int status = tag;
		final String message = msg;
		GodSDK.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mAccountListener != null) {
					CallbackStatus cs = CallbackStatus.obtain();
					cs.setMainStatus(status);
					cs.setSubStatus(status);
					cs.setMsg(message);
					// Only 10200 counts as success; any other status goes to onLogoutFailed.
					if (status == 10200) {
						mAccountListener.onLogoutSuccess(cs, LOGIN_TAG);
					} else {
						mAccountListener.onLogoutFailed(cs, LOGIN_TAG);
					}
				}
				mAccountListener = null;
			}
		});
	}


	@Override
	public void switchAccount(Activity current, AccountListener listener) {
		return;
	}
	
	
	/**
	 * Weibo third login callback
	 */
	class AuthListener implements WeiboAuthListener {
		
		private Context context;
		
		public AuthListener(Context context) {
			this.context = context;
		}
		@Override
		public void onComplete(Bundle values) {
			GodSDK.getInstance().getDebugger().i("WeiboShareSDK listener onComplete");
			// Builds the token from the authorization Bundle. isSessionValid decides between
			// saving and reporting success, or reporting the Bundle's code as a failure.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				GodSDK.getInstance().getDebugger().i("accessToken received.");
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(context, mAccessToken);
				GodSDK.getInstance().getDebugger().i("WeiboAccountSDK login accessToken isSessionValid.");
				/**
				 * 开始登陆
				 */
				String uid = mAccessToken.getUid();
				String accessToken = mAccessToken.getToken();
				String refreshToken = mAccessToken.getRefreshToken();
				long expires_time = mAccessToken.getExpiresTime();
				// extra carries the same four values the fields receive. The long expiry is turned
				// into text, so 1234 becomes "1234".
				Map<String, Object> extra = new HashMap<String, Object>();
				extra.put("uid", uid);
				extra.put("accessToken", accessToken);
				extra.put("refreshToken", refreshToken);
				extra.put("expiresTime", "" + expires_time);
				
				// The fields are set before onLoginSuccess posts its runnable, so isLogined is
				// already true when the listener runs.
				WeiboAccountSDK.this.setUserId(uid);
				WeiboAccountSDK.this.setAccessToken(accessToken);
				WeiboAccountSDK.this.setRefreshToken(refreshToken);
				WeiboAccountSDK.this.setExpiresTime("" + expires_time);
				onLoginSuccess(extra);

			} else {
				// For an invalid session, the Bundle's code entry becomes the failure message
				// under status 10101.
				String code = values.getString("code");
				GodSDK.getInstance().getDebugger().i("WeiboShareSDK 授权失败, code: " + code);
				onLoginFail(10101, code);
			}
		}

		@Override
		public void onCancel() {
			GodSDK.getInstance().getDebugger().i("WeiboShareSDK listener onCancel");
			// A cancel uses the same 10101 status as an invalid session, so only the message tells
			// them apart.
			onLoginFail(10101, "login cancel.");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			GodSDK.getInstance().getDebugger().i("WeiboShareSDK listener onWeiboException: " + e);
			onLoginFail(10100, "login failed.");
		}
	}
	
	/**
	 * Weibo三方登陆实例
	 */
	private Oauth2AccessToken mAccessToken;
	
	// 获取 Weibo accessToken 的方法
	public String getAccessToken(Map<String, Object> params, SpecialMethodListener listener) {
		// Returns the stored token at once; an empty string means no login or refresh has stored
		// one yet.
		GodSDK.getInstance().getDebugger().i("WeiboSDK call specialMethod getAccessToken.");
		// The listener is not kept; the token is returned directly.
		
		if ("".equals(accessToken)) {
			GodSDK.getInstance().getDebugger().i("ERROR! refreshToken is null");
		}
		
		return accessToken;
	}

	/**
	 * 获取当前登陆的用户的AccessToken (当前登陆账号)
	 */
	public String getAccessToken(Activity currentAct) {
		GodSDK.getInstance().getDebugger().i("WeiboSDK getAccessToken.");
		// Reads under mutex, the lock the setters use.
		synchronized(mutex){
			return accessToken;
		}
		
	}

	public String getRefreshToken(Map<String, Object> params, SpecialMethodListener listener) {
		GodSDK.getInstance().getDebugger().i("WeiboSDK call specialMethod getRefreshToken.");
		
		if ("".equals(refreshToken)) {
			GodSDK.getInstance().getDebugger().i("ERROR! refreshToken is null");
		}
		
		return refreshToken;
	}
	
	
	/**
	 * 使用refreshToken换取accessToken
	 */
	public void refreshTokenRequest(Map<String, Object> params, SpecialMethodListener listener) {
		GodSDK.getInstance().getDebugger().i("WeiboSDK call specialMethod refreshTokenRequest.");
		// Filled by whichever refresh callback runs, then passed to specialMethodResult.
		final Map<String, Object> callBackMap = new HashMap<String, Object>();
		Activity activity = null;
		String refreshToken = "";
		// Expects an Activity under "activity" and a String under "refreshToken"; other types make
		// these casts throw.
		if (params != null) {
			activity = (Activity) params.get("activity");
			refreshToken = (String) params.get("refreshToken");
		}
		
		if (mSpecialMethodListener == null) {
			mSpecialMethodListener = listener;
		}
		
		// The request is sent only with a non-null activity and a token other than the empty
		// string. Otherwise nothing is reported and the listener stored above remains set.
		if (activity != null && !"".equals(refreshToken)) {
			// The refresh call receives only the app key and activity; the token from params
			// serves only as the check above.
			AccessTokenKeeper.refreshToken(WeiboConstants.APP_KEY, activity, new RequestListener() {
				
				@Override
				public void onWeiboException(WeiboException e) {
					GodSDK.getInstance().getDebugger().i("WeiboSDK refreshTokenRequest exception: " + e);
					// A failure map has code -1 and flag 0; the success path sets code 1 and flag
					// 1.
					callBackMap.put("code", -1);
					callBackMap.put("flag", 0);
					callBackMap.put("method", "refreshTokenRequest");
					specialMethodResult(callBackMap, WeiboConstants.SPECIAL_METHOD_FAILED_CALL);
				}
				
				@Override
				public void onComplete(String response) {
					onRefreshTokenComlete(callBackMap, response);
				}
			});
		}
	}
	
	/**
	 * Parses the JSON reply. Any missing key or unparsable value throws, and the catch reports
	 * failure with a null map, so partly read values are not passed on.
	 */
	private void onRefreshComplete(Map<String, Object> callBackMap, String response) {
		GodSDK.getInstance().getDebugger().i("WeiboSDK refreshTokenRequest success.");
		try {
			JSONObject json = new JSONObject(response);
			String uid = json.getString("uid");
			String accessToken = json.getString("access_token");
			String refreshToken = json.getString("refresh_token");
			// expires_in is in seconds; for example, 3600 gives the current time plus 3,600,000
			// ms.
			long expire_time = System.currentTimeMillis() + json.getLong("expires_in") * 1000;
			String remind_in = json.getString("remind_in");
			callBackMap.put("uid", uid);
			callBackMap.put("accessToken", accessToken);
			callBackMap.put("refreshToken", refreshToken);
			// expiresTime is the expiry in epoch milliseconds (now plus expires_in seconds), as the
			// login path's getExpiresTime(), held as a Long in the map.
			callBackMap.put("expiresTime", expire_time);
			callBackMap.put("remindIn", remind_in);
			callBackMap.put("code", 1);
			callBackMap.put("flag", 1);
			callBackMap.put("method", "refreshTokenRequest");
			
			// The fields change only after every key has parsed, and before the result is posted.
			setAccessToken(accessToken);
			setRefreshToken(refreshToken);
			setUserId(uid);
			setExpiresTime(expire_time + "");
			
			specialMethodResult(callBackMap, WeiboConstants.SPECIAL_METHOD_SUCCESS_CALL);
		} catch (Exception e) {
			GodSDK.getInstance().getDebugger().i("WeiboSDK refreshTokenRequest error: " + e);
			specialMethodResult(null, WeiboConstants.SPECIAL_METHOD_FAILED_CALL);
		}
	}
	
	
	/**
	 * Success maps to status 30000 and anything else to 30100. The listener is cleared after
	 * delivery on the main thread.
	 */
	public void specialMethodResult(final Map<String, Object> map, final int result) {
		GodSDK.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (mSpecialMethodListener != null) {
					CallbackStatus status = CallbackStatus.obtain();
					if (result == WeiboConstants.SPECIAL_METHOD_SUCCESS_CALL) {
						status.setMainStatus(30000);
						status.setSubStatus(30000);
						status.setMsg("refreshTokenRequest call success.");
						mSpecialMethodListener.onCallSuccess(status, map);
					} else {
						status.setMainStatus(30100);
						status.setSubStatus(30100);
						status.setMsg("refreshTokenRequest call failed.");
						mSpecialMethodListener.onCallFailed(status, map);
					}
				}
				mSpecialMethodListener = null;
			}
		});
	}

	/**
	 *  refreshToken请求回调
	 */
	private void onRefreshTokenComlete(final Map<String, Object> callBackMap, final String response) {
		// Only forwards to onRefreshComplete.
		onRefreshComplete(callBackMap, response);
	}

	/**
	 * Builds a new map of the four session fields. If a listener is given, it is called at once on
	 * the calling thread with status 30000, before the same map is returned.
	 */
	public Map<String, Object> getLoginExtraInfos(Map params, SpecialMethodListener listener) {
		Map<String, Object> rmap = new HashMap<String, Object>();
		rmap.put("uid", userId);
		rmap.put("accessToken", accessToken);
		rmap.put("refreshToken", refreshToken);
		rmap.put("expiresTime", expiresTime);
		GodSDK.getInstance().getDebugger().d("WeiboAccountSDK SpecialMethod getLoginExtraInfos, uid:" + userId);
		if (listener != null) {
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(30000);
			status.setSubStatus(30000);
			listener.onCallSuccess(status, rmap);
		}
		return rmap;
	}

	/**
	 * Same snapshot, without a callback. Before login or after logout, every value is an empty
	 * string.
	 */
	public Map<String, Object> getLoginExtraInfos(Activity currentAct) {
		Map<String, Object> rmap = new HashMap<String, Object>();
		rmap.put("uid", userId);
		rmap.put("accessToken", accessToken);
		rmap.put("refreshToken", refreshToken);
		rmap.put("expiresTime", expiresTime);
		GodSDK.getInstance().getDebugger().d("WeiboAccountSDK SpecialMethod getLoginExtraInfos, uid:" + userId);
		return rmap;
	}
}
