/*
 * Shares text, an image or both to Weibo and reports the outcome to a ShareListener. share parses
 * the JSON params and starts a GetBitmapTask thread, which loads the image from a local path or a
 * URL and then posts the params to mHandler. handleMessage then calls sendMultiMessage to build
 * the message and send it through the Weibo API. The listener and the API object live in static
 * WeiboSDK fields because the result arrives in a different instance: the Weibo client reopens
 * this class as an Activity, whose onCreate hands the intent to that API, which calls onResponse.
 * onResponse maps the response code to onShareSuccess or onShareFailed, which call the listener on
 * the main thread and then clear it.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.protocol.SharePluginProtocol;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays two roles: a plugin object that starts shares, and an Activity that the Weibo client
 * reopens to deliver the result. These are separate objects that share only static WeiboSDK state.
 */
public class WeiboSharesSDK extends Activity implements SharePluginProtocol, IWeiboHandler.Response {

    private static final String SHARE_CHANNEL = "weibo";
    private Handler mHandler;
    /**
     * Assigned from params "type" by each share call before the running-task check, so it always
     * holds the latest call's value.
     */
    private int shareType;
    /**
     * Accepted values of "type". 4 sends both text and image; any other value leaves both message
     * objects null.
     */
    private static final int S_TEXT = 1;
    private static final int S_IMG = 2;
    private static final int TEXT_IMG = 4;
    private GetBitmapTask mGetBitmapTask;
    private WeiboAccountSDK mAccountSDK;
    private Bitmap mBitmap;
    private Activity mActivity = null;
    /**
     * Token from the last authorization completed during a SHARED_BOTH send; empty until then.
     */
    private String mAccessToken = "";
    public IWeiboShareAPI mWeiboShareAPI;

    public WeiboSharesSDK() {
        // The no-argument Handler binds to the Looper of the thread that constructs this object,
        // so sendMultiMessage runs there rather than on the download thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject json = (JSONObject) msg.obj;
                sendMultiMessage(json);
            }
        };
    }

    /**
     * sendMultiMessage reads and fills this account plugin's auth info, so shares need this form.
     * The no-argument form leaves it null and is the one Android uses for the Activity role.
     */
    public WeiboSharesSDK(WeiboAccountSDK mAccountSDK) {
        this();
        this.mAccountSDK = mAccountSDK;
    }

    @Override
    public String getShareChannel() {
        return SHARE_CHANNEL;
    }

    @Override
    public void share(Activity activity, String params, ShareListener listener) {
        //主要是将分享的参数传进来，分享的时候是 调用微博的应用分享还是调用自己h5分享页来分享，
        // 如果是调用微博应用分享，需要由对应的游戏传好参数（文字，图片url或者图片path）
        GodSDK.getInstance().getDebugger().i("WeiboShareSDK do share,params: " + params);

        // A null listener is only logged. The share still proceeds, and its result is reported
        // only if a listener was already stored.
        if (listener == null) {
            GodSDK.getInstance().getDebugger().i("shareListener == null");
        }
        // Stored only when none is pending, so a listener from an earlier unfinished share stays
        // and receives the next result. onShareSuccess and onShareFailed clear it.
        if (WeiboSDK.shareListener == null) {
            GodSDK.getInstance().getDebugger().i("WeiboSDK.shareListener == null");
            WeiboSDK.shareListener = listener;
        }
        // The activity of the latest share is used for its send and auth steps.
        mActivity = activity;
        // 创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, WeiboConstants.APP_KEY);
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
        // Published statically so the Activity instance created when the client returns can route
        // the response through the same API.
        WeiboSDK.shareAPI = mWeiboShareAPI;
        try {
            JSONObject json = new JSONObject(params);
            // type is required: a missing or non-integer value throws JSONException and fails the
            // share with 70200. imgUrl is optional and becomes "" when absent.
            shareType = json.getInt("type");
            String imgUrl = json.optString("imgUrl");
            // Only one download runs per instance at a time. A call made while one is alive is
            // logged and dropped, and no listener callback follows for it.
            if (mGetBitmapTask != null && mGetBitmapTask.isAlive()) {
                GodSDK.getInstance().getDebugger().e("WeiboShareSDK share mGetBitmapTask isRunning...");
            } else {
                mGetBitmapTask = null;
                mGetBitmapTask = new GetBitmapTask(json, imgUrl);
                mGetBitmapTask.start();
            }
        } catch (JSONException e) {
            GodSDK.getInstance().getDebugger().i("WeiboShareSDK do share error: " + e);
            onShareFailed(70200, "share params error: " + e);
        }
    }

    /**
     * Runs on mHandler's thread after GetBitmapTask has set mBitmap. sendText returns null when
     * "text" is missing, so a text share then carries no text object rather than failing.
     */
    public void sendMultiMessage(JSONObject json) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
        weiboMessage.textObject = null;
        weiboMessage.imageObject = null;
        switch (shareType) {
            case S_TEXT:
                weiboMessage.textObject = sendText(json);
                break;
            case S_IMG:
                weiboMessage.imageObject = sendImg(mBitmap);
                break;
            case TEXT_IMG:
                weiboMessage.textObject = sendText(json);
                weiboMessage.imageObject = sendImg(mBitmap);
                break;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Uses the current time in milliseconds, as a decimal string, for the request's
        // transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 调用微博的应用分享
        // 如果mAuthInfo或accessToken为空，
        // 表示还没调用过WeiboAccountSDK的登陆操作
        if (mAccountSDK.mAuthInfo == null
                || "".equals(mAccountSDK.getAccessToken())) {
            GodSDK.getInstance().getDebugger().i("WeiboShareSDK share,authInfo or accessToken is null");
            mAccountSDK.mAuthInfo = new AuthInfo(mActivity, WeiboConstants.APP_KEY, WeiboConstants.REDIRECT_URL, WeiboConstants.SCOPE);
        }

        // Any other SHARE_MODE value sends nothing, but the bitmap below is still recycled.
        if (WeiboConstants.SHARE_MODE == WeiboConstants.SHARED_CLIENT_ONLY) {
            // 只是调用微博客户端进行分享
            mWeiboShareAPI.sendRequest(mActivity, request);

        } else if (WeiboConstants.SHARE_MODE == WeiboConstants.SHARED_BOTH) {
            // SDK 根据当前客户端的情况详细版本自行判断采取客户端分享还是微博网页版分享
            AuthInfo authInfo = new AuthInfo(mActivity, WeiboConstants.APP_KEY, WeiboConstants.REDIRECT_URL, WeiboConstants.SCOPE);
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mActivity.getApplicationContext());
            // Passes the last persisted token, or "" when readAccessToken returns null, so the API
            // can decide whether authorization is needed.
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(mActivity, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {
                    GodSDK.getInstance().getDebugger().d("WeiboException");
                }

                @Override
                public void onComplete(Bundle bundle) {
                    // On authorization during the send, the new token is kept in this object, in
                    // the account plugin and in persistent storage, so later shares can reuse it.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    mAccessToken = newToken.getToken();
                    mAccountSDK.setAccessToken(mAccessToken);
                    AccessTokenKeeper.writeAccessToken(mActivity.getApplicationContext(), newToken);
                    GodSDK.getInstance().getDebugger().d("onAuthorizeComplete");
                }

                @Override
                public void onCancel() {
                    GodSDK.getInstance().getDebugger().d("onCancel");
                }
            });
        }

        // Recycled once the request is sent. Every share that needs an image loads it again in
        // GetBitmapTask.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    private TextObject sendText(JSONObject json) {
        TextObject textObject;
        try {
            String content = json.getString("text");
            textObject = new TextObject();
            textObject.text = content;
        } catch (Exception e) {
            textObject = null;
            GodSDK.getInstance().getDebugger().i("WeiboShareSDK sendText error: " + e);
        }
        return textObject;
    }

    /**
     * Wraps the bitmap in an ImageObject. Any exception from setImageObject yields null, so the
     * message then carries no image.
     */
    private ImageObject sendImg(Bitmap bitmap) {
        ImageObject imageObject;
        try {
            imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
        } catch (Exception e) {
            GodSDK.getInstance().getDebugger().i("WeiboShareSDK sendImg error: " + e);
            imageObject = null;
        }
        return imageObject;
    }

    /**
     * Only subStatus 70200 is reported through onError; any other value, such as 70100 from a user
     * cancel in onResponse, goes to onCancel. The main status is always 70200. The listener is
     * cleared afterwards so the next share can register its own.
     */
    public void onShareFailed(final int subStatus, final String error) {
        if (WeiboSDK.shareListener != null) {
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallbackStatus stauts = CallbackStatus.obtain();
                    stauts.setMainStatus(70200);
                    stauts.setSubStatus(subStatus);
                    stauts.setMsg("WeiboShareSDK share failed." + error);


                    if (subStatus == 70200) {
                        WeiboSDK.shareListener.onError(stauts, "weibo", 9);
                    } else {
                        WeiboSDK.shareListener.onCancel(stauts, "weibo", 9);
                    }
                    WeiboSDK.shareListener = null;
                }
            });
        }
    }

    /**
     * Reports 70000 as both main and sub status, then clears the listener so a later share can
     * store a new one.
     */
    public void onShareSuccess() {
        if (WeiboSDK.shareListener != null) {
            GodSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallbackStatus stauts = CallbackStatus.obtain();
                    stauts.setMainStatus(70000);
                    stauts.setSubStatus(70000);
                    stauts.setMsg("WeiboShareSDK share success.");
                    WeiboSDK.shareListener.onComplete(stauts, "weibo", 9);
                    WeiboSDK.shareListener = null;
                }
            });
        }
    }


    /**
     * 获取分享的图片
     */
    class GetBitmapTask extends Thread {
        private String imgUrl;
        private JSONObject json;

        public GetBitmapTask(JSONObject json, String imgUrl) {
            this.imgUrl = imgUrl;
            this.json = json;
        }

        @Override
        public void run() {
            // The lock is one shared string constant, so runs are serialized across every instance
            // of this class, not only within one.
            synchronized (SHARE_CHANNEL) {
                // A value starting with "/" is a local file path, and anything else is opened as a
                // URL. A missing imgUrl is "" from optString; a text-only share then loads no image.
                if (shareType == S_TEXT && imgUrl.isEmpty()) {
                    // A text-only share that does have an imgUrl still loads the image, and
                    // sendMultiMessage then ignores it.
                    mBitmap = null;
                } else if (imgUrl.startsWith("/")) {
                    File imgFile = new File(imgUrl);
                    if (imgFile.exists()) {
                        // decodeFile yields null for a file it cannot decode, and this branch does
                        // not treat that as a failure.
                        mBitmap = BitmapFactory.decodeFile(imgUrl);
                    } else {
                        GodSDK.getInstance().getDebugger().e("WeiboShareSDK GetBitmapTask imgPath:" + imgUrl + " not exist.");
                        // Returning before the post means sendMultiMessage never runs for a failed
                        // load.
                        onShareFailed(70200, "imgPath:" + imgUrl + " not exist.");
                        return;
                    }
                } else {
                    // An image share with an empty imgUrl lands here, and new URL("") throws, so
                    // it fails with 70200.
                    try {
                        InputStream in = new URL(imgUrl).openStream();
                        try {
                            mBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            // Closing in finally releases the connection even when decoding
                            // throws.
                            in.close();
                        }
                    } catch (Exception e) {
                        GodSDK.getInstance().getDebugger().e("WeiboShareSDK GetBitmapTask exception = " + e);
                        onShareFailed(70200, "get image: " + imgUrl + " failed.");
                        mBitmap = null;
                        return;
                    }
                }
                GodSDK.getInstance().getDebugger().d("WeiboShareSDK GetBitmapTask bmp = " + mBitmap);
                // The json travels in msg.obj and is cast back to JSONObject in handleMessage.
                Message msg = Message.obtain();
                msg.obj = json;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only logs authorization results. On completion it parses the bundle to log whether the
     * session is valid, without storing the token.
     */
    class wbAuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            GodSDK.getInstance().getDebugger().i("WeiboShareSDK listener onCancel");
        }

        @Override
        public void onComplete(Bundle bundle) {
            GodSDK.getInstance().getDebugger().i("WeiboShareSDK listener onComplete");
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            GodSDK.getInstance().getDebugger().i("accessToken isSessionValid: " + accessToken.isSessionValid());
        }

        @Override
        public void onWeiboException(WeiboException e) {
            GodSDK.getInstance().getDebugger().i("WeiboShareSDK listener onWeiboException: " + e);
        }

    }

    /**
     * Reached through handleWeiboResponse in onCreate, on the returning Activity instance. Codes
     * 0, 1 and 2 map to success, cancel (70100) and failure (70200). Other codes and a null
     * response report nothing and leave the listener pending.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        GodSDK.getInstance().getDebugger().i("WeiboShareSDK share onResponse ");
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case 0:
                    GodSDK.getInstance().getDebugger().i("WeiboShareSDK share ERR_OK ");
                    onShareSuccess();
                    break;
                case 1:
                    GodSDK.getInstance().getDebugger().i("WeiboShareSDK share ERR_CANCEL ");
                    onShareFailed(70100, "response cancel");
                    break;
                case 2:
                    GodSDK.getInstance().getDebugger().i("WeiboShareSDK share ERR_FAIL ");
                    onShareFailed(70200, "response failed");
                    break;
            }
        }
    }

    /**
     * The remaining plugin operations do nothing for this channel, and getUserInfo returns null.
     */
    @Override
    public void authorize(Activity activity, String params, ShareListener shareListener) {
    }

    @Override
    public void followFriend(Activity activity, String params, ShareListener shareListener) {

    }

    @Override
    public Map<String, Object> getUserInfo(Activity activity, String params, ShareListener shareListener) {
        return null;
    }

    @Override
    public void listFriend(Activity activity, String params, ShareListener shareListener) {

    }

    // 微博客户端分享结束后回到此界面，将结果交给分享时创建的 shareAPI 处理后关闭
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GodSDK.getInstance().getDebugger().i("WeiboShareSDK share callback.");
        // Uses the static WeiboSDK.shareAPI rather than mWeiboShareAPI because this is a new
        // instance. If the process was restarted it is unset, so a new one is created here.
        if (WeiboSDK.shareAPI == null) {
            WeiboSDK.shareAPI = WeiboShareSDK.createWeiboAPI(this, WeiboConstants.APP_KEY);
            WeiboSDK.shareAPI.registerApp();
        }
        // Passing this as the Response makes onResponse run on this new instance, which reaches
        // the listener stored by share through the static field.
        WeiboSDK.shareAPI.handleWeiboResponse(getIntent(), this);
        finish();
    }

}
