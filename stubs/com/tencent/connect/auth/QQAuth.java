// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.auth), not the real SDK.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final String appId;

	private QQAuth(String appId) {
		this.appId = appId;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}
}
