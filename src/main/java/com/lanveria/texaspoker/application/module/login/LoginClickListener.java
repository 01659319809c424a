package com.lanveria.texaspoker.application.module.login;

import android.view.View;

import com.lanveria.texaspoker.base.common.ClickFilter;

/**
 * Click on a login button: starts that button's login, unless it follows the previous click
 * too closely.
 */
class LoginClickListener implements View.OnClickListener {
	final LanveriaLoginButton button;

	LoginClickListener(LanveriaLoginButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (button.loginActivity == null || ClickFilter.isFastClick())
			return;
		button.onClick();
	}
}
