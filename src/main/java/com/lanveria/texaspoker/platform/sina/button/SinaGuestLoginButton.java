/*
 * Guest login button for this platform: it records login type 0 and then leaves the rest of the
 * click handling to the inherited guest button.
 */
package com.lanveria.texaspoker.platform.sina.button;

import android.content.Context;
import android.util.AttributeSet;

import com.lanveria.texaspoker.application.module.login.GuestLoginButton;
import com.lanveria.texaspoker.platform.config.SinaPlatformConfig;

/**
 * Sina平台游客登录按钮
 *
 */
public class SinaGuestLoginButton extends GuestLoginButton {
	
	public SinaGuestLoginButton(Context context) {
		super(context);
	}

	public SinaGuestLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SinaGuestLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * The type is recorded before super.onClick, so it stays set even if the inherited handler
	 * returns early.
	 */
	@Override
    public void onClick() {
        //记录登陆方式
		SinaPlatformConfig.changeLoginType(0);
        super.onClick();
        
    }
}
