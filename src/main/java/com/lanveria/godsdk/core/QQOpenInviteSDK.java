/*
 * Sends a QQ friend invite through the shared Tencent client and reports the outcome to one stored
 * InviteListener. invite turns the JSON params into a Bundle and passes it to Tencent.invite with
 * a BaseUIListener. That listener posts the SDK's complete, error or cancel callback through its
 * Handler to onPayCallBack, which builds a CallbackStatus and calls the listener on the main
 * thread. The static mTencent must first be assigned by QQOpenSDK.initSDK. The stored listener is
 * cleared after each delivery, so later results are dropped until invite stores a new one.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.InviteListener;
import com.lanveria.godsdk.protocol.InvitePluginProtocol;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category QQ好友邀请插件
 */
public class QQOpenInviteSDK implements InvitePluginProtocol {
    /**
     * Returned by getInviteChannel and passed back as the channel argument of every listener
     * callback.
     */
    private static final String INVITE_TAG = "qq";
    /**
     * Listener for the current invite; replaced by each invite call and set to null once a result
     * has been delivered.
     */
    private InviteListener mInviteListener;
    /**
     * Static client shared with QQOpenSDK, which assigns it in initSDK; while it is null, invite
     * goes straight to the 80200 error callback.
     */
    public static Tencent mTencent;
    @Override
    public String getInviteChannel() {
        return INVITE_TAG;
    }

    @Override
    public void invite(Activity activity, String params,InviteListener InviteListener) {
        GodSDK.getInstance().getDebugger().d("qq invite params:"+params);
        mInviteListener = InviteListener;

        try {
            // If there is no instance, no valid session or no open id, nothing is sent and the
            // stored listener gets an 80200 error callback.
            if (mTencent != null && mTencent.isSessionValid()) {
                String openid = mTencent.getOpenId();
                if (openid != null) {
                    // Params that are not JSON, or that lack picurl or desc, make getString throw
                    // JSONException, which is caught below and reported with sub status -2;
                    // appcustom and act default to empty strings.
                    JSONObject obj = new JSONObject(params);
                    String picUrl = obj.getString("picurl");
                    String desc = obj.getString("desc");
                    String appCustom = obj.optString("appcustom", "");
                    String act = obj.optString("act", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("picurl", picUrl);
                    bundle.putString("desc", desc);
                    bundle.putString("appcustom", appCustom);
                    bundle.putString("act", act);
                    GodSDK.getInstance().getDebugger().d("qq invite");
                    // The result arrives later through BaseUIListener; the return skips the
                    // failure callback below.
                    mTencent.invite(activity, bundle, new BaseUIListener());
                    return;
                }
            }
            onPayCallBack(80200, 80200, "QQ invite session invalid or not initialized");
        } catch (JSONException e) {
            printExceptionMsg(e, "QQ邀请异常：");
            onPayCallBack(80200, -2, "QQ invite params error");
        }

    }

    /**
     * Main codes 80000, 80100 and anything else select onComplete, onCancel and onError; the sub
     * code and msg are copied into the status unchanged.
     */
    public void onPayCallBack(final int mainCode, final int subCode, final String msg) {

        synchronized (INVITE_TAG) {
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mInviteListener != null) {
                        CallbackStatus callbackStatus = CallbackStatus.obtain();
                        callbackStatus.setMainStatus(mainCode);
                        callbackStatus.setSubStatus(subCode);
                        callbackStatus.setMsg(msg);
                        // 80000 success, 80100 cancel, anything else is an error
                        if (mainCode == 80000) {
                            mInviteListener.onComplete(callbackStatus, INVITE_TAG);
                        } else if (mainCode == 80100) {
                            mInviteListener.onCancel(callbackStatus, INVITE_TAG);
                        } else {
                            mInviteListener.onError(callbackStatus, INVITE_TAG);
                        }
                    }
                    // Cleared even when already null, so a second result posted for the same
                    // invite finds no listener and does nothing.
                    mInviteListener = null;
                }
            });
        }

    }

    /**
     * QQ邀请回调监听
     */
    public class BaseUIListener implements IUiListener {

        private static final int ON_COMPLETE = 0;
        private static final int ON_ERROR = 1;
        private static final int ON_CANCEL = 2;

        /**
         * When true, all three SDK callbacks are ignored and nothing is posted; only cancel sets
         * it.
         */
        private boolean mIsCaneled;

        public void cancel() {
            mIsCaneled = true;
        }

        @Override
        public void onComplete(Object response) {
            GodSDK.getInstance().getDebugger().d("qq invite success");
            if (!mIsCaneled) {
                // Results go through the Handler so onPayCallBack runs on the Looper of the thread
                // that constructed this listener.
                Message msg = mHandler.obtainMessage();
                msg.what = ON_COMPLETE;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onError(UiError e) {
            GodSDK.getInstance().getDebugger().d("qq invite error");
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_ERROR;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void onCancel() {
            GodSDK.getInstance().getDebugger().d("qq invite cancel");
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_CANCEL;
                mHandler.sendMessage(msg);
            }
        }


        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ON_COMPLETE:
                        // Assumes the SDK hands back a JSONObject; its text becomes the msg of an
                        // 80000 success.
                        JSONObject response = (JSONObject) msg.obj;
                        onPayCallBack(80000, 80000, response.toString());
                        break;
                    case ON_ERROR:
                        UiError e = (UiError) msg.obj;
                        // For example, message "x" and detail "y" give "errorMsg:xerrorDetail:y",
                        // with no separator between the parts.
                        onPayCallBack(80200, 80200, "errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail);
                        break;
                    case ON_CANCEL:
                        onPayCallBack(80100, 80100, "user cancel invite");
                        break;
                }

            }
        };
    }

    /**
     * Writes the trace of t and then the trace of each cause in its chain, and logs the text as an
     * error prefixed by tag and "-->".
     */
    private void printExceptionMsg(Throwable t,String tag){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        Throwable rootExcepiton = t.getCause();
        while (rootExcepiton != null) {
            rootExcepiton.printStackTrace(pw);
            rootExcepiton = rootExcepiton.getCause();
        }
        pw.close();
        String e = sw.toString();
        GodSDK.getInstance().getDebugger().e(tag+"-->"+e);
    }
}
