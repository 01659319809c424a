/*
 * Starts a QQ sign-in and then builds the server login request from its result. onClick runs the
 * shared checks (fast click, network), marks a login as in progress, hides the button, selects
 * cache slot 2 and hands control to the Tencent SDK with a QQLoginListener that holds this button.
 * startLogin later records login type 2 and sends Members.Create through the current LoginHook's
 * request manager, with getLoginParam filling in the parameters. sitemId and mAccessToken must be
 * assigned before startLogin runs, because getLoginParam sends them as they are. The Tencent and
 * QQAuth objects are created on the first click and reused on later ones.
 */
package com.lanveria.texaspoker.platform.sina.button;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.ForcePushActivity;
import com.lanveria.texaspoker.application.activity.LoginResponseListener;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.gson.ComType;
import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;
import com.lanveria.texaspoker.application.utils.NetworkUtil;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.common.ClickGuard;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorHandler;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.platform.config.SinaPlatformConfig;
import com.lanveria.texaspoker.platform.sina.hook.LoginHook;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.TreeMap;

public class QQLoginButton extends LanveriaLoginButton {
    /**
     * Sent as the sitemid parameter and copied into PlayerData each time getLoginParam runs; stays
     * null until something assigns it.
     */
    public String sitemId;
    public String mAccessToken;
    /**
     * Comma-separated permission list passed unchanged to Tencent.login in onClick.
     */
    public String scope="get_simple_userinfo,get_user_profile,add_share,add_topic," +
            "list_album,get_app_friends,get_user_info,upload_pic,add_album,get_fanslist";
    public QQAuth mQQAuth;
    Tencent tencent;

    public QQLoginButton(Context context) {
        super(context);
    }

    public QQLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QQLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 登录按钮的点击监听
     */

    @Override
    public void onClick() {
        // The communication type is set before the fast-click check, so even a repeat click that
        // is swallowed still switches it to qq.
        HttpSocketBridge.getInstance().setComType(ComType.qq);
        if (ClickGuard.isFastClick()) {
            return;
        }
        LanveriaApp.getApplication().isFirstInHall = true;

        //检测是否有网络
        if (!NetworkUtil.isNetworkAvailable(loginActivity)) {
            LanveriaApp.getApplication().showToast(loginActivity.getString(R.string.network_err));
            return;
        }
        // The in-progress flag is raised only after the network check passes; the early returns
        // above leave it unchanged.
        HttpErrorHandler.loginInProgress = true;
        if (ForcePushActivity.forcePushShowing) {
            StatReporter.report(21037, false, "点击腾讯登陆游戏次数=1");
        }
        StatReporter.report(77222, false, "腾讯登录=1");
        ((LoginHook) loginActivity.currentHook).skipTimeout = true;
        loginActivity.saveLastLoginMethod(this);
        setVisibility(View.GONE);
        // Slot 2 decides which stored bytkn value getLoginParam sends: it reads the key "bytkn" +
        // 2, that is "bytkn2".
        ImageLoader.putInt("has_poker_cache", 2);

        String token = ImageLoader.getString("qq_token","");
        String expires = ImageLoader.getString("qq_expires_in","");
        String openId = ImageLoader.getString("qq_mOpenId","");
        // Both SDK objects are built once per button from AppChannel.mAppid and the application
        // context, then kept for later clicks.
        if(tencent==null){
            tencent=Tencent.createInstance(AppChannel.mAppid, LanveriaApp.getApplication());
        }
        if(mQQAuth==null){
            mQQAuth = QQAuth.createInstance(AppChannel.mAppid, LanveriaApp.getApplication());
        }
        AppLog.i("Test","mTencent="+tencent+",mQQAuth="+mQQAuth+",scope="+scope+",CacheInfo.mAppid="+
         AppChannel.mAppid+",LanveriaApp.getApplication()="+LanveriaApp.getApplication());

        // The SDK login runs asynchronously; the listener gets this button so it can act on it
        // when the result arrives.
        tencent.login(loginActivity,scope,new QQLoginListener(this));
    }

    @Override
    public String getLoginMethod() {
        return "Members.Create";
    }

    /**
     * Builds a TreeMap, so the parameters come out sorted by key; each call also overwrites the
     * sitemid held in PlayerData.
     */
    @Override
    public TreeMap<String, Object> getLoginParam() {
        String registId = ImageLoader.getString("gcm_registered_id", "");
        TreeMap<String, Object> param = new TreeMap<String, Object>();
        PlayerData.getInstance().setSitemid(sitemId);
        param.put("sitemid", sitemId);
        param.put("token", mAccessToken);
        param.put("appid", AppChannel.appid);
        param.put("appkey", AppChannel.appkey);
        // The has_poker_cache value defaults to 0, so with no slot stored the key read is "bytkn0"
        // and an absent value sends an empty string.
        param.put("bytkn",
            ImageLoader.getString("bytkn" + ImageLoader.getInt("has_poker_cache",
                    0), ""));
        // An empty stored registration id leaves APNSToken out of the request entirely.
        if (registId != null && !"".equals(registId)) {
            param.put("APNSToken", registId);
        }
        // autotuisong defaults to true when unset, which sends ANPSetting "4"; false sends "0".
        boolean tuisong = ImageLoader.getBoolean("autotuisong", true);
        if(tuisong){
            param.put("ANPSetting", "4");
        }else{
            param.put("ANPSetting", "0");
        }
        //手机机型
        param.put("mnick",android.os.Build.MODEL);
        return param;
    }

    @Override
    public int getTextId() {
        return R.string.login_text_qq;
    }

    /**
     * Records login type 2 and then posts Members.Create; the reply goes to a
     * LoginResponseListener bound to the activity and this button. The hook view is hidden only
     * after the request has been handed to the request manager.
     */
    final void startLogin() {
        //记录登陆方式
        SinaPlatformConfig.changeLoginType(2);

        LoginHook loginHook = (LoginHook) loginActivity.currentHook;
        loginHook.requestManager.sendRequest(loginActivity,
                null, getLoginMethod(), new LoginResponseListener(loginActivity,
                        QQLoginButton.this), getLoginParam());
        loginHook.setVisibility(View.GONE);
    }

    /**
     * Left empty, so this button does nothing with activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
