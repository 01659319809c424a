package com.lanveria.texaspoker.platform.sina.button;

import android.view.View;

/**
 * Click listener of the Weibo login button: starts its login.
 */
public class WeiboLoginClickListener implements View.OnClickListener {
	private final WeiboLoginButton button;

	public WeiboLoginClickListener(WeiboLoginButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.onClick();
	}
}
