// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real SDK.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	/** 0 sent, 1 cancelled, 2 failed. */
	public int errCode;
	public String errMsg;
	public String transaction;
}
