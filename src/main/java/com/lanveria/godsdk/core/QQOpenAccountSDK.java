/*
 * Handles QQ login through the Tencent open SDK and reports the outcome to an AccountListener.
 * login keeps the activity and the first listener, then requestLogin starts Tencent.login with
 * loginListener. On completion, initOpenidAndToken stores openid, access_token and expires_in both
 * in the Tencent object and in mutex-guarded fields, and updateUserInfo fetches the profile. The
 * profile callbacks post to mHandler, which stores the profile and calls responseAccountToGame,
 * where each main status is mapped to its listener callback on the main thread. getLoginExtraInfos
 * merges the stored login response and profile into one map for the game.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯QQ openSDK接入
 */
public class QQOpenAccountSDK implements AccountPluginProtocol {
  /**
   * Tag passed with every account callback from responseAccountToGame.
   */
  private static String LOGIN_TAG = "qq";
  /**
   * Static, so every instance of this class uses the same Tencent object.
   */
  public static Tencent mTencent;
  private Activity mActivity;
  private AccountListener mAccountListener;
  /**
   * Guards the userId, token, expires_in and result setters and the userId and token getters;
   * userInfo is written only from mHandler.
   */
  private final Object mutex = new Object();
  private String userId, token;
  private long expires_in;
  /**
   * Raw login response, stored only after initOpenidAndToken finds token, expiry and openid all
   * non-empty.
   */
  private JSONObject result;
  /**
   * Profile JSON from UserInfo.getUserInfo, stored when mHandler gets message 0.
   */
  private JSONObject userInfo;
  private boolean isServerSideLogin = false;
  private UserInfo mInfo;

  public QQOpenAccountSDK() {
    GodSDK.getInstance().getDebugger().d("QQOpenAccountSDK constructor");
  }

  @Override
  public String getLoginTag() {
    return LOGIN_TAG;
  }

  /**
   * 设置userId到内部
   * 
   * @param userId
   */
  public void setUserId(String userId) {
    synchronized (mutex) {
      this.userId = userId;
    }
  }

  @Override
  public String getUserID(Activity activity) {
    GodSDK.getInstance().getDebugger().i("QQOpenAccountSDK getUserID");
    synchronized (mutex) {
      return userId;
    }
  }

  /**
   * 设置接入鉴权结果中的accessToken到内部
   * 
   * @param token
   */
  public void setAccessToken(String token) {
    synchronized (mutex) {
      this.token = token;
    }
  }

  public String getAccessToken(Activity activity) {
    GodSDK.getInstance().getDebugger().i("QQOpenAccountSDK getAccessToken");
    synchronized (mutex) {
      return token;
    }
  }

  /**
   * 设置接口令牌过期时间到内部
   * 
   * @param expires_in
   */
  public void setExpiresIn(long expires_in) {
    synchronized (mutex) {
      this.expires_in = expires_in;
    }
  }

  public long getExpiresIn(Activity activity) {
    GodSDK.getInstance().getDebugger().i("QQOpenAccountSDK getExpiresIn:" + expires_in);
    synchronized (mutex) {
      return expires_in;
    }
  }

  /**
   * 设置登录结果到内部
   * 
   * @param result
   */
  public void setResult(JSONObject result) {
    synchronized (mutex) {
      this.result = result;
    }
  }

  /**
   * Copies every key of result, then of userInfo, into one map, keeping values as their JSON
   * types; a key present in both ends with the userInfo value because it is put second. A
   * JSONException stops copying and the map built so far is returned. Before login both sources
   * are null and the map is empty.
   */
  public Map<String, Object> getLoginExtraInfos(Activity activity) {
    Map<String, Object> map = new HashMap<String, Object>();
    try {
      if (result != null) {
        JSONArray names = result.names();
        if (names != null) {
          int len = names.length();
          for (int i = 0; i < len; i++) {
            String key = names.getString(i);
            Object obj = result.get(key);
            map.put(key, obj);
          }
        }
      }

      if (userInfo != null) {
        JSONArray names = userInfo.names();
        if (names != null) {
          int len = names.length();
          for (int i = 0; i < len; i++) {
            String key = names.getString(i);
            Object obj = userInfo.get(key);
            map.put(key, obj);
          }
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    GodSDK.getInstance().getDebugger().d("QQOpenAccountSDK getLoginExtraInfos:" + map.keySet());
    return map;
  }

  public AccountListener getmAccountListener() {
    return mAccountListener;
  }

  @Override
  public void hideFloatView(Activity activity) {

  }

  @Override
  public boolean isFloatViewRequired() {
    return false;
  }

  @Override
  public boolean isLogined(Activity activity) {
    // Logged in means the Tencent session is valid and an openid is set; false while mTencent is
    // null.
    return mTencent != null && mTencent.isSessionValid()
              && mTencent.getQQToken().getOpenId() != null;
  }

  @Override
  public boolean isSupportLogout() {
    return true;
  }

  @Override
  public boolean isSupportSwitchAccount() {
    return false;
  }

  @Override
  public void login(Activity activity, AccountListener accountListener) {
    // Any exception while starting login is reported as failure 10100/-2 instead of being thrown
    // to the caller.
    try {
      mActivity = activity;
      GodSDK.getInstance().getDebugger().d("qq login");
      // Only the first listener is kept for all later callbacks.
      if (mAccountListener == null) {
        mAccountListener = accountListener;
      }
      requestLogin(activity);

    } catch (Exception e) {
      e.printStackTrace();
      responseAccountToGame(10100, -2);
    }
  }

  /**
   * With a valid session the old one is logged out first, so each call starts a new Tencent.login
   * with scope all and loginListener instead of reusing the session.
   */
  private void requestLogin(Activity activity) {
    if (!mTencent.isSessionValid()) {
      IUiListener listener = loginListener;
      mTencent.login(activity, "all", listener);
      isServerSideLogin = false;
      GodSDK.getInstance().getDebugger().d("qq login:" + SystemClock.elapsedRealtime());
    } else {
      if (isServerSideLogin) {
        mTencent.logout(activity);
        mTencent.login(activity, "all", loginListener);
        isServerSideLogin = false;
      } else {
        mTencent.logout(activity);
        mTencent.login(activity, "all", loginListener);
      }
    }
  }

  /**
   * Cancel reports 10101/10101 and error reports 10100 with the SDK error code; completion checks
   * the response, stores the credentials and fetches the profile, and success is reported only
   * once the profile arrives.
   */
  public IUiListener loginListener = new IUiListener() {

    @Override
    public void onCancel() {
      GodSDK.getInstance().getDebugger().d("QQ openSDK login canceled");
      responseAccountToGame(10101, 10101);
    }

    @Override
    public void onComplete(Object response) {
      GodSDK.getInstance().getDebugger().d("QQ openSDK login Completed");
      if (response == null) {
        GodSDK.getInstance().getDebugger().d("返回为空,登录失败");
        responseAccountToGame(10100, -2);
        return;
      }
      // An empty JSON object counts as failure 10100/-2, the same as a null response; a non-empty
      // one moves on to credential storage and the profile request.
      JSONObject jsonResponse = (JSONObject) response;
      if (jsonResponse != null && jsonResponse.length() == 0) {
        GodSDK.getInstance().getDebugger().d("返回为Json信息为空,登录失败");
        responseAccountToGame(10100, -2);
        return;
      }
      GodSDK.getInstance().getDebugger().d("QQ openSDK response keys:" + jsonResponse.names());
      initOpenidAndToken(jsonResponse);
      updateUserInfo();

    }

    @Override
    public void onError(UiError e) {
      GodSDK.getInstance()
          .getDebugger()
          .d(
              "QQ openSDK login error,errorCode:" + e.errorCode + ",errorDetail:"
                  + e.errorDetail);
      responseAccountToGame(10100, e.errorCode);
    }
  };

  /**
   * Handler built with no looper, so messages run on the thread that created this object. what 0
   * stores the profile and reports success 10000/10000; what 1 reports 10100 with the UiError
   * code; what 2, sent on cancel, reports 10100/10101; any other value reports 10100/-2.
   */
  Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
        JSONObject response = (JSONObject) msg.obj;
        userInfo = response;
        responseAccountToGame(10000, 10000);
        break;
      case 1:
        UiError uiError = (UiError) msg.obj;
        responseAccountToGame(10100, uiError.errorCode);
        break;
      case 2:
        responseAccountToGame(10100, 10101);
        break;
      default:
        responseAccountToGame(10100, -2);
        break;
      }

    }

  };

  /**
   * Uses the QQ token that initOpenidAndToken placed in mTencent, so it has to run after that
   * call.
   */
  private void updateUserInfo() {
    GodSDK.getInstance().getDebugger().d("QQ openSDK updateUserInfo");
    // If the session is invalid, the login is reported as failed (10100/-2); with mActivity null,
    // nothing is reported.
    if (mTencent != null && mTencent.isSessionValid()) {

      // Each callback only posts a message; mHandler does the storing and reporting.
      IUiListener listener = new IUiListener() {

        @Override
        public void onError(UiError e) {
          Message msg = new Message();
          msg.obj = e;
          msg.what = 1;
          mHandler.sendMessage(msg);
        }

        @Override
        public void onComplete(final Object response) {
          GodSDK.getInstance().getDebugger().d("QQ openSDK updateUserInfo Completed");
          Message msg = new Message();
          msg.obj = response;
          msg.what = 0;
          mHandler.sendMessage(msg);
        }

        @Override
        public void onCancel() {
          Message msg = new Message();
          msg.what = 2;
          mHandler.sendMessage(msg);

        }
      };
      if (mActivity != null) {
        // A new UserInfo is built for each request from the current token.
        mInfo = new UserInfo(mActivity, mTencent.getQQToken());
        mInfo.getUserInfo(listener);
      }
    } else {
      responseAccountToGame(10100, -2);
    }
  }

  /**
   * Builds a status whose message reads like "account code main:10100;sub:-2" and dispatches it by
   * mainStatus on the main thread: 10000 is login success, 10100 and 10101 are login failure, and
   * 10200 through 11100 go to the logout and switch callbacks. The listener is read when the
   * runnable runs; if it is null, or the code is unlisted, nothing is reported.
   */
  public void responseAccountToGame(final int mainStatus, final int subStatus) {
    GodSDK.runOnMainThread(new Runnable() {

      @Override
      public void run() {
        if (mAccountListener != null) {
          CallbackStatus mCallbackStatus = CallbackStatus.obtain();

          mCallbackStatus.setMainStatus(mainStatus);
          mCallbackStatus.setSubStatus(subStatus);
          mCallbackStatus.setMsg("account code main:" + mainStatus + ";sub:" + subStatus);

          switch (mainStatus) {
          case 10000:
            mAccountListener.onLoginSuccess(mCallbackStatus, getLoginTag());
            break;
          case 10100:
            mAccountListener.onLoginFailed(mCallbackStatus, getLoginTag());
            break;
          case 10101:
            mAccountListener.onLoginFailed(mCallbackStatus, getLoginTag());
            break;
          case 10200:
            mAccountListener.onLogoutSuccess(mCallbackStatus, getLoginTag());
            break;
          case 10300:
            mAccountListener.onLogoutFailed(mCallbackStatus, getLoginTag());
            break;
          case 10400:
            mAccountListener.onSwitchAccountSuccess(mCallbackStatus, getLoginTag());
            break;
          case 10500:
            mAccountListener.onSwitchAccountFailed(mCallbackStatus, getLoginTag());
            break;
          case 10600:
            mAccountListener.onSDKLogout(mCallbackStatus, getLoginTag());
            break;
          case 10700:
            mAccountListener.onSDKLogoutSuccess(mCallbackStatus, getLoginTag());
            break;
          case 10800:
            mAccountListener.onSDKLogoutFailed(mCallbackStatus, getLoginTag());
            break;
          case 11000:
            mAccountListener.onSDKSwitchAccountSuccess(mCallbackStatus, getLoginTag());
            break;
          case 11100:
            mAccountListener.onSDKSwitchAccountFailed(mCallbackStatus, getLoginTag());
            break;
          default:
            break;
          }
        }
      }
    });
  }

  @Override
  public void logout(Activity activity, AccountListener accountListener) {
    GodSDK.getInstance().getDebugger().d("QQ OpenSDK logout");
    if (mTencent != null) {
      mTencent.logout(activity);
    }
  }

  @Override
  public void showFloatView(Activity activity) {

  }

  @Override
  public void switchAccount(Activity activity, AccountListener accountListener) {

  }

  /**
   * Same merge order as the other getLoginExtraInfos, but values are read with getString, which
   * coerces them, so a numeric value 1 becomes "1". When a listener is given it also gets the map
   * with status 30000/30000, and the map is returned either way.
   */
  public Map<String, String> getLoginExtraInfos(Map map, SpecialMethodListener listener) {
    Map<String, String> rmap = new HashMap<String, String>();
    try {
      if (result != null) {
        JSONArray names = result.names();
        if (names != null) {
          int len = names.length();
          for (int i = 0; i < len; i++) {
            String key = names.getString(i);
            String obj = result.getString(key);
            rmap.put(key, obj);
          }
        }
      }

      if (userInfo != null) {
        JSONArray names = userInfo.names();
        if (names != null) {
          int len = names.length();
          for (int i = 0; i < len; i++) {
            String key = names.getString(i);
            String obj = userInfo.getString(key);
            rmap.put(key, obj);
          }
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    GodSDK.getInstance().getDebugger()
        .d("QQOpenAccountSDK SpecialMethod getLoginExtraInfos:" + rmap.keySet());
    if (listener != null) {
      CallbackStatus mCallbackStatus = CallbackStatus.obtain();
      mCallbackStatus.setMainStatus(30000);
      mCallbackStatus.setSubStatus(30000);
      listener.onCallSuccess(mCallbackStatus, rmap);
    }
    return rmap;
  }

  /**
   * Called from loginListener.onComplete before updateUserInfo; it supplies the token and openid
   * that the profile request and isLogined rely on.
   */
  public void initOpenidAndToken(JSONObject jsonObject) {
    try {
      String token = jsonObject.getString("access_token");
      String expires = jsonObject.getString("expires_in");
      String openId = jsonObject.getString("openid");
      long expiresIn = Long.parseLong(expires);
      // All three values must be non-empty. getString throws if a key is missing, and the catch
      // leaves the earlier values in place. expires_in is parsed as a long, so "7200" becomes
      // 7200. A non-numeric value throws before anything is stored.
      if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
        // The Tencent object gets the same token and openid as the fields below, so its session
        // and this class agree.
        mTencent.setAccessToken(token, expires);
        mTencent.setOpenId(openId);
        setUserId(openId);
        setAccessToken(token);
        setExpiresIn(expiresIn);
        setResult(jsonObject);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
