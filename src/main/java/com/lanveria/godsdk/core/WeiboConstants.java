package com.lanveria.godsdk.core;

/**
 * Mutable statics that WeiboSDK.initSDK overwrites. WeiboAccountSDK.login reads them on every
 * call.
 */
class WeiboConstants {
	
	/**
	 * Weibo App key
	 */
	public static String APP_KEY = "";
	
	/**
	 * Weibo redirect url
	 */
	public static String REDIRECT_URL = "";
	
	/**
	 * Weibo Game scope
	 */
	public static String SCOPE = "";
	
	/**
	 * Weibo 验证模式
	 */
	public static int AUTH_MODE = 3;
	/**
	 * WeiboAccountSDK.login compares AUTH_MODE against these three values.
	 */
	public static int AUTH_CLIENT_ONLY = 1;		// 客户端验证模式
	public static int AUTH_H5_ONLY = 2;			// H5 验证模式
	public static int AUTH_BOTH = 3;			// 以上两种模式都使用
	
	/**
	 * Weibo 分享模式
	 */
	public static int SHARE_MODE = 2;
	public static int SHARED_CLIENT_ONLY = 1;	// 只使用客户的分享
	public static int SHARED_BOTH = 2;			// 使用客户端与分享的共用
	
	
	
	/**
	 * SpecialMethod call callback status 
	 */
	public static final int SPECIAL_METHOD_FAILED_CALL = -1;
	/**
	 * Values passed as the result argument of specialMethodResult.
	 */
	public static final int SPECIAL_METHOD_SUCCESS_CALL = 1;
	
	
	public static final int kNone  = -1;
	public static final int kTrue  = 1;
	public static final int kFalse = 0;
	
}
