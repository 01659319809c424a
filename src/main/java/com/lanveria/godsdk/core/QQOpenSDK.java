/*
 * Plugin entry point for the QQ Open SDK. It owns the account and invite plugins, creates the
 * Tencent client from APP_ID in initSDK, and gives that client to both plugins through their
 * static fields. getPluginByType returns this object, the account plugin or the invite plugin. Its
 * lifecycle listener acts only in onActivityResult, where it passes login and invite request codes
 * to Tencent.onActivityResultData with the matching plugin listener. initSDK must succeed before
 * account or invite calls can use the client.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.tencent.tauth.Tencent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * @category QQOpenSDK
 */
public class QQOpenSDK implements SDKPluginProtocol {
    private static final String TAG = "QQOpenSDK";
    /**
     * Assigned only by a successful initSDK; null before that.
     */
    private Tencent mTencent;
    private QQOpenAccountSDK mQQOpenAccountSDK;
    private QQOpenInviteSDK mQQOpenInviteSDK;
    private ActivityLifeCycleListener mLifeCycleListener;

    public QQOpenSDK() {
        GodSDK.getInstance().getDebugger().d("QQ OpenSDK constructor");
        // Both plugins are created here, so getPluginByType and onActivityResult use the same two
        // instances for this object's lifetime.
        mQQOpenAccountSDK = new QQOpenAccountSDK();
        mQQOpenInviteSDK = new QQOpenInviteSDK();
        // Only onActivityResult does any work; every other callback is empty.
        mLifeCycleListener = new ActivityLifeCycleListener() {
            @Override
            public void onCreate(Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {

            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                GodSDK.getInstance().getDebugger().d("QQOpenSDK-->onActivityResult  requestCode="+requestCode+" ,resultCode="+resultCode);
                // login / app bar results
                if (requestCode == 11101 ||
                        requestCode == 10102) {
                    // Tencent parses the returned data and reports it to the account plugin's
                    // loginListener.
                    Tencent.onActivityResultData(requestCode,resultCode,data,mQQOpenAccountSDK.loginListener);
                }
                // invite result
                if (requestCode == 11105) {
                    GodSDK.getInstance().getDebugger().d("QQOpenSDK-->onActivityResult invite result");
                    // A fresh BaseUIListener bound to mQQOpenInviteSDK handles this result, so it
                    // reaches the listener stored by the most recent invite call.
                    Tencent.onActivityResultData(requestCode,resultCode,data,mQQOpenInviteSDK.new BaseUIListener());
                }
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {

            }
        };
    }

    @Override
    public Object getPluginByType(PluginType pluginType) throws Exception {
        switch (pluginType) {
            case SDK:
            {
                return this;
            }
            case ACCOUNT:
            {
                return mQQOpenAccountSDK;
            }
            case INVITE:
            {
                return mQQOpenInviteSDK;
            }
            case SHARE:
            {
                // SHARE and any other type give null, so callers must check the result.
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public boolean initSDK(Activity context,Map<String, String> params,SDKListener listener) {
        GodSDK.getInstance().getDebugger().d("QQOpenSDK init");
        boolean isSuccess;
        String APP_ID = params.get("APP_ID");
        // A missing or empty APP_ID reports main 100 with sub -4 through onInitFailed, returns
        // false and leaves every Tencent field unchanged.
        if (TextUtils.isEmpty(APP_ID)){
            CallbackStatus callbackStatus = CallbackStatus.obtain();
            callbackStatus.setMainStatus(100);
            callbackStatus.setSubStatus(-4);
            callbackStatus.setMsg("QQ APP_ID为空");
            listener.onInitFailed(callbackStatus);
            GodSDK.getInstance().getDebugger().d("QQOpenSDK init failed");
            isSuccess = false;
        }else {
            // Calling initSDK again replaces the client in all three fields at once.
            mTencent = Tencent.createInstance(APP_ID, context);
            QQOpenAccountSDK.mTencent = mTencent;
            QQOpenInviteSDK.mTencent = mTencent;
            CallbackStatus callbackStatus = CallbackStatus.obtain();
            callbackStatus.setMainStatus(0);
            callbackStatus.setSubStatus(0);
            callbackStatus.setMsg("QQ OpenSDK初始化成功");
            // The listener is called before this method returns, so its callback runs before the
            // caller sees the boolean.
            listener.onInitSuccess(callbackStatus);
            GodSDK.getInstance().getDebugger().d("QQOpenSDK init success");
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public ActivityLifeCycleListener getActivityLifeCycleListener() {
        return mLifeCycleListener;
    }

    @Override
    public boolean isQuitRequired() {
        // No exit step is needed, and quit and release do nothing.
        return false;
    }

    @Override
    public void quit(Activity context,SDKListener sdkListener) {

    }

    @Override
    public void release(Activity context) {

    }

    /**
     * Builds the same trace-and-causes text as the invite plugin's helper, but returns it to the
     * caller instead of logging it.
     */
    public String printExceptionMsg(Throwable t){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        Throwable rootExcepiton = t.getCause();
        while (rootExcepiton != null) {
            rootExcepiton.printStackTrace(pw);
            rootExcepiton = rootExcepiton.getCause();
        }
        pw.close();
        return sw.toString();
    }

}
