// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real SDK.
// There is no Weibo app: a message sent is answered as Weibo does once it is posted (errCode 0),
// and, as Weibo does, the answer comes back to the app's activity for the action
// com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY, whose handleWeiboResponse() hands it on.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
	public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return true;
			}

			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				if (request.multiMessage == null || (request.multiMessage.textObject == null && request.multiMessage.imageObject == null)) {
					return answer(activity, request, 2, "empty message");
				}
				return answer(activity, request, 0, null);
			}

			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
					WeiboAuthListener listener) {
				return sendRequest(activity, request);
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode"))
					return false;
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
				response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				response.transaction = intent.getStringExtra("_weibo_transaction");
				handler.onResponse(response);
				return true;
			}
		};
	}

	private static boolean answer(Activity activity, SendMultiMessageToWeiboRequest request, int errCode, String errStr) {
		Intent back = new Intent(ACTION_SDK_REQ_ACTIVITY).setPackage(activity.getPackageName())
				.putExtra("_weibo_resp_errcode", errCode).putExtra("_weibo_resp_errstr", errStr).putExtra("_weibo_transaction", request.transaction);
		ResolveInfo target = activity.getPackageManager().resolveActivity(back, 0);
		if (target == null)
			return false;
		back.setClassName(target.activityInfo.packageName, target.activityInfo.name);
		activity.startActivity(back);
		return true;
	}
}
