/*
 * Sends Weibo friend invitations through the Weibo SDK's GameManager and reports the result to an
 * InviteListener on the main thread. invite reads a title from the JSON config and passes it to
 * GameManager with the access token from the shared WeiboAccountSDK, the app key and an
 * AuthListener. Results from AuthListener or InviteRequestListener go to onInviteSuccess or
 * onInviteFail, which report once and then clear mInviteListener so the next invite can register
 * its own listener.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.InviteListener;
import com.lanveria.godsdk.protocol.InvitePluginProtocol;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.component.GameManager;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboInviteSDK implements InvitePluginProtocol {
    /**
     * Source of the access token for each invite; set once in the constructor.
     */
    private WeiboAccountSDK mAccountSDK;

    /**
     * Listener of the pending invite, or null when none is pending.
     */
    private InviteListener mInviteListener;

    private InviteRequestListener mInviteRequestListener = new InviteRequestListener();

    private static final String INVITE_CHANNEL = "weibo";

    public WeiboInviteSDK(WeiboAccountSDK accountSDK) {
        mAccountSDK = accountSDK;
    }

    @Override
    public String getInviteChannel() {
        return INVITE_CHANNEL;
    }

    @Override
    public void invite(Activity activity, String config, InviteListener inviteListener) {
        GodSDK.getInstance().getDebugger().i("WeiboInviteSDK do invite,params: " + config);
        // Only the first listener is kept while an invite is pending; a second invite before the
        // result arrives still reports to the earlier listener.
        if (mInviteListener == null) {
            mInviteListener = inviteListener;
        }
        try {
            JSONObject inviteData = new JSONObject(config);
            // A missing title or malformed JSON throws here, and the catch below reports it as a
            // failure.
            String defaultTitle = inviteData.getString("title");
            AuthListener authListener = new AuthListener();
            GameManager gameManager = new GameManager();
            gameManager.invatationWeiboFriendsByList(activity, mAccountSDK.getAccessToken(), WeiboConstants.APP_KEY,defaultTitle, authListener);
        } catch (Exception e) {
            // Any exception in this block, including one from the Weibo SDK call, ends as an
            // invite failure carrying the exception message.
            GodSDK.getInstance().getDebugger().i("WeiboInviteSDK do invite failed: " + e);
            onInviteFail(e.getMessage());
        }

    }

    class InviteRequestListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            GodSDK.getInstance().getDebugger().i("WeiboInviteSDK Invite Response: " + response);
            // Judges the raw response text: non-empty text without "error_code" counts as success.
            if (!TextUtils.isEmpty(response) && !response.contains("error_code")) {
                onInviteSuccess();
            } else {
                try {
                    // An empty response also reaches this branch; parsing it throws JSONException,
                    // so the failure message is the parser's.
                    JSONObject respJSONObject = new JSONObject(response);
                    String errorMsg = respJSONObject.getString("error");
                    String errorCode = respJSONObject.getString("error_code");
                    // For example, error "x" with error_code "10" gives "error_code:
                    // 10error_message: x".
                    String errorInfo = "error_code: " + errorCode + "error_message: " + errorMsg;
                    GodSDK.getInstance().getDebugger().i("Invite Failed: " + errorInfo);
                    onInviteFail(errorInfo);
                } catch (JSONException e) {
                    GodSDK.getInstance().getDebugger().i("WeiboInviteSDK do invite failed: " + e);
                    onInviteFail(e.getMessage());
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            GodSDK.getInstance().getDebugger().i("WeiboInviteSDK do invite failed: " + e);
            onInviteFail(e.getMessage());
        }
    }

    private void onInviteSuccess() {
        GodSDK.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mInviteListener != null) {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(80000);
                    status.setSubStatus(80000);
                    status.setMsg("invite success.");
                    mInviteListener.onComplete(status, INVITE_CHANNEL);
                }
                // Cleared after reporting, so later callbacks for the same invite find no listener
                // and are dropped, and invite can accept a new listener.
                mInviteListener = null;
            }
        });

    }

    private void onInviteFail(final String msg) {
        GodSDK.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mInviteListener != null) {
                    CallbackStatus status = CallbackStatus.obtain();
                    status.setMainStatus(80200);
                    status.setSubStatus(80200);
                    status.setMsg(msg);
                    mInviteListener.onError(status, INVITE_CHANNEL);
                }
                mInviteListener = null;
            }
        });

    }

    /**
     * Maps the Weibo auth callbacks onto the invite result: completion is success, while cancel
     * and exceptions are failures with fixed messages.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            GodSDK.getInstance().getDebugger().i("取消邀请");
            onInviteFail("取消邀请");
        }

        @Override
        public void onComplete(Bundle values) {
            GodSDK.getInstance().getDebugger().i("邀请成功");
            onInviteSuccess();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            GodSDK.getInstance().getDebugger().i("邀请失败");
            onInviteFail("邀请失败");
        }

    }
}
