package com.lanveria.texaspoker.base.config;

/**
 * Older name for the login methods; each constant is the LoginMethod of the same name.
 */
public final class LoginType {

	public static final LoginMethod FB_TL = LoginMethod.FB_TL;

	private LoginType() {
	}
}
