// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real SDK.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
