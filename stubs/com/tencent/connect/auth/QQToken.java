// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.auth), not the real SDK.
package com.tencent.connect.auth;

public class QQToken {
	private final String openId;

	public QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
