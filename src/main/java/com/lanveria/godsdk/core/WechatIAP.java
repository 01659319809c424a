/*
 * Pays with WeChat Pay under pmode "431": pay turns the order JSON into a PayReq and sends it
 * through the shared Wechat.api. The answer comes back through the static onPaySuccess and
 * onPayFailed, which report to the listener stored by the last pay call. onSendMsgSuccess and
 * onSendMsgFailed only log.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

/** WeChat Pay (pmode 431): the order goes to WeChat, whose answer WXPayEntryActivity hands to the static results here. */
public class WechatIAP implements IAPPluginProtocol {

	private static WechatIAP instance;
	/**
	 * Static and replaced by each pay, so answers go to the latest listener.
	 */
	private static IAPListener mIAPListener;

	public static synchronized WechatIAP getInstance() {
		if (instance == null) {
			instance = new WechatIAP();
		}
		return instance;
	}

	/**
	 * code is unused; main and sub status are both PAY_SUCCESS.
	 */
	public static void onPaySuccess(int code, String payInfo, Map<String, Object> extras) {
		report(CallbackStatus.IAPStatus.PAY_SUCCESS, CallbackStatus.IAPStatus.PAY_SUCCESS, payInfo, extras);
	}

	/** A cancelled payment (WeChat's ERR_USER_CANCEL) is reported as a cancel, any other as a failure. */
	public static void onPayFailed(int mainStatus, int errCode, String payInfo, Map<String, Object> extras) {
		// The main status is kept, so a cancel still reaches onPayFailed, with sub status
		// PAY_CANCELED; other codes repeat the main status as sub status.
		int sub = errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? CallbackStatus.IAPStatus.PAY_CANCELED : mainStatus;
		report(mainStatus, sub, payInfo, extras);
	}

	public static void onSendMsgSuccess() {
		GodSDK.getInstance().getDebugger().d("Wechat message sent");
	}

	public static void onSendMsgFailed(int code, String msg) {
		GodSDK.getInstance().getDebugger().d("Wechat message not sent: " + code + " " + msg);
	}

	/**
	 * Copies the listener before posting. Only PAY_SUCCESS reaches onPaySuccess; every other
	 * status goes to onPayFailed, both for pmode "431".
	 */
	private static void report(final int mainStatus, final int subStatus, final String msg, final Map<String, Object> extras) {
		final IAPListener listener = mIAPListener;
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
				status.setExtras(extras);
				if (mainStatus == CallbackStatus.IAPStatus.PAY_SUCCESS) {
					listener.onPaySuccess(status, "431");
				} else {
					listener.onPayFailed(status, "431");
				}
			}
		});
	}

	@Override
	public String getPmode() {
		return "431";
	}

	@Override
	public String isLoginRequired() {
		return null;
	}

	/** json: the order with WeChat's fields (appid, partnerid, prepayid, noncestr, timestamp, package, sign). */
	@Override
	public void pay(Activity activity, String json, IAPListener listener) {
		// A null or malformed json fails with sub status PAY_ILLEGAL_PARAMS and no extras.
		mIAPListener = listener;
		Wechat.isPayCancel = true;
		try {
			JSONObject order = new JSONObject(json);
			PayReq req = new PayReq();
			// A missing appid falls back to Wechat.APPID; other missing fields become "".
			req.appId = order.optString("appid", Wechat.APPID);
			req.partnerId = order.optString("partnerid");
			req.prepayId = order.optString("prepayid");
			req.nonceStr = order.optString("noncestr");
			req.timeStamp = order.optString("timestamp");
			req.packageValue = order.optString("package");
			req.sign = order.optString("sign");
			req.transaction = "pay" + System.currentTimeMillis();
			// Failure to send reports PAY_FAILED as both main and sub status.
			if (Wechat.api == null || !Wechat.api.sendReq(req)) {
				report(CallbackStatus.IAPStatus.PAY_FAILED, CallbackStatus.IAPStatus.PAY_FAILED, "WeChat is not available", null);
			}
		} catch (Exception e) {
			report(CallbackStatus.IAPStatus.PAY_FAILED, CallbackStatus.IAPStatus.PAY_ILLEGAL_PARAMS, "bad order", null);
		}
	}
}
