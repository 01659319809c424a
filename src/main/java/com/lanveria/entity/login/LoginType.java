package com.lanveria.entity.login;

/** How the player signs in: the platforms keep no GUID of their own, a guest does. */
public enum LoginType {
	GUEST, WECHAT, QQ, SINA, FB
}
