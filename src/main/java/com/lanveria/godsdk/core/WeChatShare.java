/*
 * Shares to WeChat: share turns the share JSON into a WXMediaMessage and sends it through the
 * shared Wechat.api, so Wechat.initSDK must run first. The answer comes back later through the
 * static onShareSuccess, onShareCancel and onShareFailed, which report to the listener stored by
 * the last share. It sets the shared Wechat flags ShareType and isShareCancel before sending.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.SharePluginProtocol;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * WeChat share ("weixin"): ShareManager's JSON (type 1 text, 2 picture, 3 link; circleOfFriends
 * for the timeline) goes to WeChat, whose answer WXEntryActivity hands to the static results here.
 */
public class WeChatShare implements SharePluginProtocol {

	private static WeChatShare instance;
	/**
	 * Static and replaced by each share, so a late answer to an earlier share goes to the latest
	 * listener.
	 */
	private static ShareListener mShareListener;

	public static synchronized WeChatShare getInstance() {
		if (instance == null) {
			instance = new WeChatShare();
		}
		return instance;
	}

	public static void onShareSuccess() {
		report(CallbackStatus.ShareStatus.RESULT_CODE_success, 0, "share success");
	}

	public static void onShareCancel() {
		report(CallbackStatus.ShareStatus.RESULT_CODE_cancel, 0, "share cancel");
	}

	/**
	 * The caller's main status picks the callback in report, so a success or cancel code passed
	 * here is treated as such.
	 */
	public static void onShareFailed(int mainStatus, int subStatus, String msg) {
		report(mainStatus, subStatus, msg);
	}

	/**
	 * Copies the listener before posting, so the callback uses the listener current at report
	 * time. The main status picks onComplete (success), onCancel (cancel) or onError (any other
	 * code), always for channel "weixin".
	 */
	private static void report(final int mainStatus, final int subStatus, final String msg) {
		final ShareListener listener = mShareListener;
		if (listener == null) {
			return;
		}
		GodSDK.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(mainStatus);
				status.setSubStatus(subStatus);
				status.setMsg(msg);
				if (mainStatus == CallbackStatus.ShareStatus.RESULT_CODE_success) {
					listener.onComplete(status, "weixin", 0);
				} else if (mainStatus == CallbackStatus.ShareStatus.RESULT_CODE_cancel) {
					listener.onCancel(status, "weixin", 0);
				} else {
					listener.onError(status, "weixin", 0);
				}
			}
		});
	}

	/** GodSDKShare.callSpecialMethod("weixin", "isSupportWeixin"): WeChat is installed and can share. */
	public Boolean isSupportWeixin(Map params, SpecialMethodListener listener) {
		// False until Wechat.initSDK has created the api.
		return Wechat.api != null && Wechat.api.isWXAppInstalled();
	}

	@Override
	public String getShareChannel() {
		return "weixin";
	}

	/**
	 * A null json makes the JSONObject constructor throw, reported as sub status -2.
	 */
	@Override
	public void share(Activity activity, String json, ShareListener listener) {
		mShareListener = listener;
		// Marks the next WeChat answer as a share, per the Wechat.ShareType field.
		Wechat.ShareType = 1;
		Wechat.isShareCancel = true;
		try {
			JSONObject info = new JSONObject(json);
			WXMediaMessage message = new WXMediaMessage();
			message.title = info.optString("title");
			// Type "1" sends the text as description, any other type the desc; e.g.
			// {"type":"1","text":"hi","desc":"x"} gives "hi". Missing keys give "".
			message.description = info.optString("type").equals("1") ? info.optString("text") : info.optString("desc");
			message.webpageUrl = info.optString("webUrl");
			message.imagePath = info.optString("imgUrl");
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The time in milliseconds keeps each request's transaction distinct.
			req.transaction = "share" + System.currentTimeMillis();
			req.message = message;
			// A missing circleOfFriends reads as false, so the message goes to a chat.
			req.scene = info.optBoolean("circleOfFriends") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			// Failure to send gives sub status -1; an exception anywhere above, including bad
			// JSON, gives -2.
			if (Wechat.api == null || !Wechat.api.sendReq(req)) {
				onShareFailed(CallbackStatus.ShareStatus.RESULT_CODE_fail, -1, "WeChat is not available");
			}
		} catch (Exception e) {
			onShareFailed(CallbackStatus.ShareStatus.RESULT_CODE_fail, -2, "bad share params");
		}
	}

	@Override
	public void authorize(Activity activity, String json, ShareListener listener) {
	}

	@Override
	public void followFriend(Activity activity, String json, ShareListener listener) {
	}

	@Override
	public Map<String, Object> getUserInfo(Activity activity, String json, ShareListener listener) {
		return null;
	}

	@Override
	public void listFriend(Activity activity, String json, ShareListener listener) {
	}
}
