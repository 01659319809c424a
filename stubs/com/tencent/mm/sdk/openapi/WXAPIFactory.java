// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK.
// There is no WeChat app to open: sendReq() answers a SendAuth.Req at once as WeChat does for a
// user who signs in, delivering a SendAuth.Resp (errCode 0, code made on this machine from a random
// UUID, openId made once and kept) on the main thread to the handler last given to handleIntent(),
// which is where the real SDK delivers it (WXEntryActivity).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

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
			handler = eventHandler;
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
			if (!(req instanceof SendAuth.Req))
				return false;
			final IWXAPIEventHandler target = handler;
			if (target == null)
				return false;
			final SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = 0;
			resp.code = UUID.randomUUID().toString().replace("-", "");
			resp.state = ((SendAuth.Req) req).state;
			resp.transaction = req.transaction;
			resp.openId = openId();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					target.onResp(resp);
				}
			});
			return true;
		}
	}
}
