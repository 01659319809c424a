// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK.
// There is no WeChat app to open: sendReq() answers at once as WeChat does. A SendAuth.Req gets a
// SendAuth.Resp for a user who signs in (errCode 0, a code made on this machine: the openId, made
// once and kept, and a random UUID); a SendMessageToWX.Req one for a message sent (errCode 0); a PayReq
// one for a payment the user cancelled (type 5, errCode -2): nothing is paid. As WeChat does, the
// answer goes to the app's <package>.wxapi.WXEntryActivity (WXPayEntryActivity for a payment),
// started with it in its intent, whose handleIntent() hands it to the activity. A handler given to
// handleIntent() with an intent that carries no answer waits for the next one instead.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
	/** The API level the stand-in reports (supports login and timeline). */
	public static final int SUPPORT_API = 0x21020001;
	private static final String PREFS = "wx_sdk_standin";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context, appId);
	}

	private static final class StandInApi implements IWXAPI {
		private static IWXAPIEventHandler handler;
		private final Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		public boolean isWXAppInstalled() {
			return true;
		}

		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
			if (intent == null || !intent.hasExtra("_wxapi_resp_type")) {
				handler = eventHandler;
				return true;
			}
			int type = intent.getIntExtra("_wxapi_resp_type", 0);
			BaseResp resp;
			if (type == 1) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra("_wxapi_code");
				auth.state = intent.getStringExtra("_wxapi_state");
				resp = auth;
			} else if (type == 5) {
				resp = new PayResp();
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra("_wxapi_errcode", 0);
			resp.errStr = intent.getStringExtra("_wxapi_errstr");
			resp.transaction = intent.getStringExtra("_wxapi_transaction");
			resp.openId = intent.getStringExtra("_wxapi_openid");
			eventHandler.onResp(resp);
			return true;
		}

		private String openId() {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String openId = prefs.getString("openid", null);
			if (openId == null) {
				openId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
				prefs.edit().putString("openid", openId).commit();
			}
			return openId;
		}

		public boolean sendReq(BaseReq req) {
			Intent answer = new Intent().putExtra("_wxapi_transaction", req.transaction).putExtra("_wxapi_openid", openId());
			String entry = ".wxapi.WXEntryActivity";
			if (req instanceof SendAuth.Req) {
				answer.putExtra("_wxapi_resp_type", 1).putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK)
						.putExtra("_wxapi_code", openId() + "_" + UUID.randomUUID().toString().replace("-", "")).putExtra("_wxapi_state", ((SendAuth.Req) req).state);
			} else if (req instanceof SendMessageToWX.Req) {
				answer.putExtra("_wxapi_resp_type", 2).putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
			} else if (req instanceof com.tencent.mm.sdk.modelpay.PayReq) {
				entry = ".wxapi.WXPayEntryActivity";
				answer.putExtra("_wxapi_resp_type", 5).putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
			} else {
				return false;
			}
			final IWXAPIEventHandler waiting = handler;
			handler = null;
			if (waiting != null) {
				final Intent delivered = answer;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						IWXAPIEventHandler previous = handler;
						handleIntent(delivered, waiting);
						handler = previous;
					}
				});
				return true;
			}
			answer.setClassName(context.getPackageName(), context.getPackageName() + entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(answer);
			return true;
		}
	}
}
