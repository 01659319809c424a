/*
 * Starts a WeChat sign-in. onClick runs the shared checks (fast click, network), marks a login as
 * in progress, selects cache slot 4 and records login type 3. If WeChat is missing or its API is
 * unsupported, it reports a failed login to the hook; otherwise it asks WeChatHelper to send the
 * login request and hides the hook. getLoginParam supplies the Members.Create parameters, and
 * these carry no account id or token of their own.
 */
package com.lanveria.texaspoker.platform.sina.button;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.sina.R;
import com.lanveria.sina.wxapi.WeChatHelper;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.ForcePushActivity;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.gson.ComType;
import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;
import com.lanveria.texaspoker.application.utils.NetworkUtil;
import com.lanveria.texaspoker.base.common.ClickGuard;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorHandler;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.platform.config.SinaPlatformConfig;
import com.lanveria.texaspoker.platform.sina.hook.LoginHook;

import java.util.TreeMap;

/**
 * 微信登陆按钮
 *
 */
public class WXLoginButton extends LanveriaLoginButton {

    public WXLoginButton(Context context) {
        super(context);
    }

    public WXLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            StatReporter.report(21037, false, "微信登录=1");
        }
        StatReporter.report(77222, false, "微信登录=1");
        // Slot 4 makes getLoginParam read the stored value under the key "bytkn4".
        ImageLoader.putInt("has_poker_cache", 4);

        ((LoginHook) loginActivity.currentHook).skipTimeout = true;
        loginActivity.saveLastLoginMethod(this);
        //记录登陆方式
        SinaPlatformConfig.changeLoginType(3);
        // A missing app and a too-old API each show a top toast, report the failure to the hook
        // and return without hiding it.
        if (!WeChatHelper.isWeChatInstalled()) {
            LanveriaApp.getApplication().showToastTop(loginActivity.getString(R.string.weixin_not_install));
            ((LoginHook) loginActivity.currentHook).onLoginFailed();
            return;
        } else if (!WeChatHelper.isWeChatApiSupported()) {
            LanveriaApp.getApplication().showToastTop(loginActivity.getString(R.string.weixin_versioin_not_available));
            ((LoginHook) loginActivity.currentHook).onLoginFailed();
            return;
        }
        // The hook view is hidden only after the login request has been sent.
        WeChatHelper.requestLogin(loginActivity);

        ((LoginHook) loginActivity.currentHook).setVisibility(View.GONE);
    }

    @Override
    public String getLoginMethod() {
        return "Members.Create";
    }

    /**
     * Returns a sorted map of appid, appkey, bytkn, an optional APNSToken and ANPSetting; an empty
     * stored registration id leaves APNSToken out.
     */
    @Override
    public TreeMap<String, Object> getLoginParam() {
        String registId = ImageLoader.getString("gcm_registered_id", "");
        TreeMap<String, Object> lpm = new TreeMap<String, Object>();
        lpm.put("appid", AppChannel.appid);
        lpm.put("appkey", AppChannel.appkey);
        lpm.put("bytkn",
            ImageLoader.getString("bytkn" + ImageLoader.getInt("has_poker_cache",
                0), ""));
        if (registId != null && !"".equals(registId)) {
            lpm.put("APNSToken", registId);
        }
        // autotuisong defaults to true when unset, giving ANPSetting "4"; false gives "0".
        boolean tuisong = ImageLoader.getBoolean("autotuisong", true);
        if (tuisong) {
            lpm.put("ANPSetting", "4");
        } else {
            lpm.put("ANPSetting", "0");
        }
        return lpm;
    }

    /**
     * Left empty, so this button does nothing with activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
