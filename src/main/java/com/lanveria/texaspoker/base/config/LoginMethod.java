package com.lanveria.texaspoker.base.config;

/**
 * The login platform a build is made for: SINA (Weibo/QQ/WeChat, simplified Chinese), FANTI
 * (traditional Chinese), FB_TL (Facebook, Thai), FB_RU (Facebook, Russian) and the other Facebook and
 * Gree languages that the screens switch on. The name is the prefix of the server constants in
 * PHPCMDConstants.
 */
public enum LoginMethod {
	SINA, FANTI, FB_TL, FB_RU, FB_EN, FB_FR, FB_SP, FB_IT, FB_DE, FB_PT, FB_AR, FB_TR, FB_ID, FB_VN, GREE_JP, GREE_EN
}
