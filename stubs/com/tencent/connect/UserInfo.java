// Stand-in for the Tencent QQ Open SDK (com.tencent.connect), not the real SDK.
// getUserInfo answers as the SDK does for a signed-in user: {ret 0, nickname, gender}, the nickname
// made from the user's open id on this machine; without an open id it answers an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || token.getOpenId() == null) {
					listener.onError(new UiError(100030, "not signed in", null));
					return;
				}
				try {
					JSONObject info = new JSONObject();
					info.put("ret", 0);
					info.put("nickname", "QQ " + token.getOpenId().substring(0, 6));
					info.put("gender", "男");
					listener.onComplete(info);
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
