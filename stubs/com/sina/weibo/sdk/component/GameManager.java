// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real SDK.
// Inviting friends answers as Weibo does when the invitation is sent.
package com.sina.weibo.sdk.component;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class GameManager {
	public void invatationWeiboFriendsByList(Activity activity, final String accessToken, String appKey, String title,
			final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (accessToken == null || accessToken.length() == 0) {
					listener.onWeiboException(new WeiboException("not signed in"));
					return;
				}
				listener.onComplete(new Bundle());
			}
		});
	}
}
