/*
 * Signs a player in through the Weibo SDK. init must run first: it stores the activity, builds the
 * AuthInfo and SsoHandler from the constants below, and installs touch feedback and a
 * WeiboLoginClickListener. onClick runs the shared checks, selects cache slot 1, reads any saved
 * token and starts SSO authorization with a WeiboAuthCallback. onActivityResult hands the returned
 * result back to the SsoHandler so the authorization can finish. getLoginParam sends sitemId and
 * sessionKey, so both must be assigned before the request is built.
 */
package com.lanveria.texaspoker.platform.sina.button;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.ForcePushActivity;
import com.lanveria.texaspoker.application.activity.LoginActivity;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.gson.ComType;
import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;
import com.lanveria.texaspoker.application.utils.NetworkUtil;
import com.lanveria.texaspoker.base.common.ClickGuard;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorHandler;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.platform.sina.hook.LoginHook;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.TreeMap;

/**
 * Sina平台的微博账号登录按钮
 *
 */
public class WeiboLoginButton extends LanveriaLoginButton {
    /**
     * Null until init builds it from APP_KEY, REDIRECT_URL and AUTH_SCOPE.
     */
    AuthInfo mAuthInfo = null;
    /**
     * Created in init; onClick and onActivityResult skip the SDK call while it is still null.
     */
    SsoHandler ssoHandler;
    /**
     * 微博应用的APP_KEY
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 授权成功后回调的地址
     */
    public static final String REDIRECT_URL = "http://www.login.example";
    /**
     * 申请的授权范围
     */
    public static final String AUTH_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Read again from AccessTokenKeeper on every click that passes the checks.
     */
    Oauth2AccessToken oauth2Token;
    public String sitemId;
    /**
     * Sent twice by getLoginParam, as both wyx_session_key and token.
     */
    public String sessionKey;

    public WeiboLoginButton(Context context) {
        super(context);
    }

    public WeiboLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiboLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the inherited setup: the SDK objects depend on the activity, so they are built here
     * rather than in a constructor.
     */
    @Override
    public void init(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;

        mAuthInfo = new AuthInfo(this.loginActivity, APP_KEY, REDIRECT_URL, AUTH_SCOPE);
        ssoHandler = new SsoHandler(this.loginActivity, mAuthInfo);

        setOnTouchListener(TouchFeedback.getTouchListener());
        setOnClickListener(new WeiboLoginClickListener(this));
    }

    @Override
    public void onClick() {
        // Set before the fast-click check, so a swallowed repeat click still switches the
        // communication type to sina.
        HttpSocketBridge.getInstance().setComType(ComType.sina);
        if (ClickGuard.isFastClick()) {
            return;
        }
        LanveriaApp.getApplication().isFirstInHall = true;

        //检测是否有网络
        if (!NetworkUtil.isNetworkAvailable(loginActivity)) {
            LanveriaApp.getApplication().showToast(loginActivity.getString(R.string.network_err));
            return;
        }
        HttpErrorHandler.loginInProgress = true;
        if (ForcePushActivity.forcePushShowing) {
            StatReporter.report(21037, false, "点击非游客登陆游戏次数=1");
        }
        StatReporter.report(77222, false, "新浪登录=1");
        // Slot 1 makes getLoginParam read the stored value under the key "bytkn1".
        ImageLoader.putInt("has_poker_cache", 1);

        oauth2Token = AccessTokenKeeper.readAccessToken(loginActivity);
        if (ssoHandler != null) {
            // Authorization starts before skipTimeout and the last login method are saved, and
            // those two steps run even when ssoHandler is null.
            ssoHandler.authorize(new WeiboAuthCallback(this));
        }
        ((LoginHook) loginActivity.currentHook).skipTimeout = true;
        loginActivity.saveLastLoginMethod(this);
        // This button is not hidden; it is only redrawn.
        invalidate();
    }

    @Override
    public String getLoginMethod() {
        return "Members.Create";
    }

    /**
     * Each call overwrites the sitemid held in PlayerData and returns a fresh map sorted by key.
     */
    @Override
    public TreeMap<String, Object> getLoginParam() {
        String registId = ImageLoader.getString("gcm_registered_id", "");
        TreeMap<String, Object> param = new TreeMap<String, Object>();
        PlayerData.getInstance().setSitemid(sitemId);
        param.put("sitemid", sitemId);
        param.put("appid", AppChannel.appid);
        param.put("appkey", AppChannel.appkey);
        param.put("bytkn",
            ImageLoader.getString("bytkn" + ImageLoader.getInt("has_poker_cache",
                0), ""));
        param.put("wyx_session_key", sessionKey);
        param.put("token", sessionKey);
        // An empty stored registration id leaves APNSToken out of the request.
        if (registId != null && !"".equals(registId)) {
            param.put("APNSToken", registId);
        }
        // autotuisong defaults to true when unset, giving ANPSetting "4"; false gives "0".
        boolean tuisong = ImageLoader.getBoolean("autotuisong", true);
        if (tuisong) {
            param.put("ANPSetting", "4");
        } else {
            param.put("ANPSetting", "0");
        }
        return param;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将授权结果交给SsoHandler处理
        if (ssoHandler != null) {
            // Without this hand-off the authorization started in onClick would never finish.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
