package com.lanveria.texaspoker.application.data;

/**
 * A signed-in account: the login method (index of the login button), the account id and its
 * token.
 */
public class LoginUser {
	public int loginMethod;
	public String account = "";
	public String token = "";
	public String nickname = "";

	public LoginUser() {
	}

	public LoginUser(int loginMethod, String account, String token) {
		this.loginMethod = loginMethod;
		this.account = account;
		this.token = token;
	}
}
