// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK: a message's text, its
// link and its picture's address.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public String webpageUrl;
	public String imagePath;
}
