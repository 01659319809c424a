package com.lanveria.texaspoker.platform.config;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.platform.PlatformConfig;

/**
 * Configuration of the Sina platform, and the login type in use:
 * 0 guest, 1 Weibo, 2 QQ, 3 WeChat.
 */
public class SinaPlatformConfig extends PlatformConfig {
	public static final String LOGIN_TYPE_KEY = "login_type";

	/**
	 * Records the login type (kept in the preferences and on PlayerData as "logintype") and
	 * switches the PHP server's SID to it (PHPCMDConstants.changeLoginType).
	 */
	public static void changeLoginType(int loginType) {
		PHPCMDConstants.changeLoginType(loginType);
		ImageLoader.putInt(LOGIN_TYPE_KEY, loginType);
		PlayerData.getInstance().put("logintype", Integer.valueOf(loginType));
	}
}
