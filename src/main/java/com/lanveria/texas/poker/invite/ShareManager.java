/*
 * Connects Lua requests to native features: reading the phone's contacts, handing share requests
 * to GodSDKShare for QQ, QZone, WeChat and Weibo, and sending SMS invites. Each public method
 * parses eventData as JSON and substitutes defaults for missing keys. It then builds a fresh
 * JSONObject and passes its string form to the SDK along with a channel name. Reading contacts
 * runs in ThreadTask's onThreadRun and reports to Lua from onAfterUIRun. The SMS path answers Lua
 * directly with a count, and the shared singleton holds the contact map and the last contacts JSON
 * between calls.
 */
package com.lanveria.texas.poker.invite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.godsdk.core.GodSDKShare;
import com.lanveria.made.AppActivity;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;
import com.lanveria.utils.SimUtil;
import com.lanveria.utils.SmsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
	public static final int TYPE_SHARE_FROM_NATIVE = 1;
	public static final int TYPE_SHARE_FROM_LUA = 2;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ShareManager shareManager;
	private ContentResolver resolver;
	/**
	 * Keys are 1-based row positions as strings ("1", "2", ...), and each value is a map with
	 * name, uid, isSelected and imageUrl.
	 */
	private Map<String, Object> summap = new HashMap<String, Object>();
	/**
	 * Holds the last contacts JSON and stays "" until a query returns a cursor; if a later query
	 * returns null, Lua receives the previous value.
	 */
	private String linkmenString = "";
	public static int shareFrom;

	public static ShareManager getInstance() {
		if (shareManager == null) {
			shareManager = new ShareManager();
		}
		return shareManager;
	}

	private void getLinkMen(final String luaEventName, String eventData) {
		ThreadTask.start(AppActivity.mActivity, "",
				false, new OnThreadTask() {

					@Override
					public void onThreadRun() {
						resolver = AppActivity.mActivity.getContentResolver();
						// Rows come from the phone-number table sorted by display name, so a
						// contact with two numbers gives two entries, and keys follow name order.
						Cursor phoneCursor = resolver.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						if (phoneCursor != null) {
							summap.clear();
							int i = 1;
							while (phoneCursor.moveToNext()) {
								// 得到手机号码
								String name = phoneCursor.getString(phoneCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
								String phoneNumber = phoneCursor
										.getString(phoneCursor
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								String contactId = phoneCursor
										.getString(phoneCursor
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
								Map<String, String> lmMap = new HashMap<String, String>();
								lmMap.put("name", name);
								// uid carries the phone number, not the contact id.
								lmMap.put("uid", phoneNumber);
								lmMap.put("isSelected", "false");
								// Only the path of the contact URI is kept; contact id 42 gives
								// "/contacts/42".
								Uri uri = ContentUris
										.withAppendedId(
												ContactsContract.Contacts.CONTENT_URI,
												Long.parseLong(contactId));
								lmMap.put("imageUrl", uri.getPath());
								summap.put(i + "", lmMap);
								i++;
							}
							// The JSON is built from summap, which is cleared before the rows are read.
							linkmenString = new JsonUtil(summap).toString();
							phoneCursor.close();
						}

					}

					@Override
					public void onAfterUIRun() {
						// Runs after onThreadRun and passes the JSON to the event the caller
						// named.
						CallLuaManager.callLuaEvent(luaEventName,
								linkmenString);
					}

					@Override
					public void onUIBackPressed() {

					}
				});
	}

	public void getContacts( String luaEventName, String eventData) {
	    this.getLinkMen( luaEventName, eventData);
	}

	public void sendQQInvite( String luaEventName, String eventData) {
		LogUtil.d("qq", eventData);
		String content = "";
		String url = "";
		String imagepath = "";
		int shareType = 1;
		// If eventData is not valid JSON, the catch leaves content "", shareType 1, the default
		// url and imagepath "", because the fixed fallback image is only assigned inside the try.
		try {
			JSONObject jsonObject = new JSONObject(eventData);
			content = jsonObject.optString("content","");
			url = jsonObject.optString("url", "http://share.example/adp/apps/sms.php");
			imagepath = jsonObject.optString("imagepath");
			shareType = jsonObject.optInt("shareType", 1);
			// An empty imagepath becomes the fixed web image, and isWebUrl 1 keeps the value as
			// given; otherwise it is prefixed with getImagePath(), so "a.png" becomes
			// getImagePath() + "a.png".
			if (TextUtils.isEmpty(imagepath)) {
				imagepath = "http://images.example/images/gamepic1.jpg";
			} else {
				if (jsonObject.optInt("isWebUrl",0) != 1) {
					imagepath = AppActivity.mActivity.getImagePath()+imagepath;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		JSONObject shareInfo = new JSONObject();
		try {
			// shareType 2 sends isOpenAlbum and imageLocalUrl; any other value sends targetUrl and
			// imageUrl instead.
			shareInfo.put("shareType", shareType);// 必填,1表示分享一个链接，2表示分享图片
			shareInfo.put("title", "博雅德州扑克");// 必填
			shareInfo.put("summary", content);// 必填
			shareInfo.put("appName", "博雅德州扑克");// 必填
			shareInfo.put("extarFlag", 0);// 选填,1: 表示分享内容默认为文本; 0:
											// 表示分享内容默认为选择
			if (shareType == 2) {
				shareInfo.put("isOpenAlbum", false);// 选填, false: 不打开空间的相册; true:
													// 表示打开空间的相册
				shareInfo.put("imageLocalUrl", imagepath);// 必填,分享图片的链接
			} else {
				shareInfo.put("targetUrl", url);// 必填,点击分享图片到时候须跳转的链接
				shareInfo.put("imageUrl", imagepath);// 必填,分享图片的链接
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.d("qq", shareInfo.toString());
		GodSDKShare.getInstance().share(AppActivity.mActivity, shareInfo.toString(),
				"qq");
	}

	public void sendWeiXinFriendInvite( String luaEventName, String eventData) {
		String text = "";
		String weburl = "";
		String type = "0";
		String imgurl = "";
		try {
			JSONObject jsonObject = new JSONObject(eventData);
			// A missing type yields "", and the initial "0" survives only when parsing fails; a
			// type other than "2" or "3" is sent with empty text and imgUrl.
			type = jsonObject.optString("type", "");
			if (type.equals("3")) {
				text = jsonObject.optString("content", "");
				weburl = jsonObject.optString("url", "");
				// Link shares always use the fixed web image, whatever imagepath is in the
				// payload.
				imgurl = "http://images.example/images/gamepic1.jpg";
			} else if (type.equals("2")) {
				imgurl = jsonObject.optString("imagepath", "");
				if (!(jsonObject.optInt("isWebUrl",0) == 1)) {
					imgurl = AppActivity.mActivity.getImagePath()+imgurl;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject shareInfo = new JSONObject();
		try {
			shareInfo.put("type", type);//必填,1表示分享文本，2表示分享图片，3表示分享链接
			shareInfo.put("text", text);//选填,要分享的文本
			// true posts to Moments; sendWeiXinInvite builds the same payload with false.
			shareInfo.put("circleOfFriends", true);//必填,true表示分享到朋友圈，false表示发送给朋友
			shareInfo.put("imgUrl", imgurl);//选填, type=2和type=3的时候必填,要分享的图片url地址
			shareInfo.put("webUrl", weburl);//选填,type=3的时候需要,要分享的链接
			shareInfo.put("title", "博雅德州扑克");//选填,如果types == 3,必填
			shareInfo.put("desc", text);//选填
			GodSDKShare.getInstance().share(AppActivity.mActivity, shareInfo.toString(),
					"weixin");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void sendWeiXinInvite( String luaEventName, String eventData) {
		String text = "";
		String weburl = "";
		String type = "0";
		String imgurl = "";
		try {
			JSONObject jsonObject = new JSONObject(eventData);
			// Parsed exactly as in sendWeiXinFriendInvite; the two methods differ only in
			// circleOfFriends.
			type = jsonObject.optString("type", "");
			if (type.equals("3")) {
				text = jsonObject.optString("content", "");
				weburl = jsonObject.optString("url", "");
				imgurl = "http://images.example/images/gamepic1.jpg";
			} else if (type.equals("2")) {
				imgurl = jsonObject.optString("imagepath", "");
				if (!(jsonObject.optInt("isWebUrl",0) == 1)) {
					imgurl = AppActivity.mActivity.getImagePath()+imgurl;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject shareInfo = new JSONObject();
		try {
			shareInfo.put("type", type);//必填,1表示分享文本，2表示分享图片，3表示分享链接
			shareInfo.put("text", text);//选填,要分享的文本
			shareInfo.put("circleOfFriends", false);//必填,true表示分享到朋友圈，false表示发送给朋友
			shareInfo.put("imgUrl", imgurl);//选填, type=2和type=3的时候必填,要分享的图片url地址
			shareInfo.put("webUrl", weburl);//选填,type=3的时候需要,要分享的链接
			shareInfo.put("title", "博雅德州扑克");//选填,如果types == 3,必填
			shareInfo.put("desc", text);//选填
			GodSDKShare.getInstance().share(AppActivity.mActivity, shareInfo.toString(),
					"weixin");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendcontactsInvite( String luaEventName, String eventData) {
		Map<Integer, String> phones = new HashMap<Integer, String>();
		try {
			JSONObject jsonObject = new JSONObject(eventData);
			String content = jsonObject.optString("content","");
			String url = jsonObject.optString("url","");
			String allPhone = jsonObject.optString("phoneNums","");
			// Splitting "" gives one empty element, so an empty phoneNums still yields one phone
			// entry and a count of 1; "1 2,34" gives {0:"12", 1:"34"} after spaces are stripped.
			String []phonesTemp = allPhone.split(",");
			for (int i = 0; i < phonesTemp.length; i++) {
				phones.put(i, phonesTemp[i].replace(" ", ""));
			}
			// The message body is content and url joined with no separator.
			SmsUtil.sendMultiSms(AppActivity.mActivity, phones, content + url);
			Map<String,Integer> temp = new HashMap<String, Integer>();
			// The count is worked out after sending: it is the number of split entries only with a
			// SIM present and airplane mode off, and 0 otherwise.
			if (SimUtil.haveSimCard() && !SimUtil.getAirplaneMode(AppActivity.mActivity)) {
				temp.put("chooseCount", phonesTemp.length);
			} else {
				temp.put("chooseCount", 0);
			}
			CallLuaManager.callLuaEvent(luaEventName, new JsonUtil(temp).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void shareQZone( String luaEventName, String eventData) {
		int shareType = 0;
		String imagepath = "";
		try {
			JSONObject jsonObject = new JSONObject(eventData);
			shareType = jsonObject.optInt("type", 0);
			imagepath = jsonObject.optString("imagepath", "");
			// An empty imagepath that is not flagged as a web URL becomes just getImagePath().
			if (!(jsonObject.optInt("isWebUrl",0) == 1)) {
				imagepath = AppActivity.mActivity.getImagePath()+imagepath;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject shareInfo = new JSONObject();
		try {
			// The payload type is always 2 with a fixed targetUrl; only shareType and imageUrl
			// come from the request.
			shareInfo.put("type", 2);// 必填,1表示分享一个链接，2表示分享图片
			shareInfo.put("shareType", shareType);// 选填,1:表示分享到手机QQ;2:porQZone表示分享到qQzone客户端
			shareInfo.put("title", "博雅德州扑克");// 必填,分享标题
			shareInfo.put("targetUrl", "http://share.example/adp/apps/sms.php");// 必填,点击分享图片到时候须跳转的链接
			shareInfo.put("imageUrl", imagepath);// 必填,分享图片的链接
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.d("qq", shareInfo.toString());
		GodSDKShare.getInstance().share(AppActivity.mActivity, shareInfo.toString(),
				"qq");
	}

	public void shareSinaWeiBo( String luaEventName, String eventData) {
		int shareType = 0;
		String imgpath = "";
		try {
			JSONObject jsonObject = new JSONObject(eventData);
			// optInt without a fallback gives 0 when type is missing or not numeric.
			shareType = jsonObject.optInt("type");
			imgpath = jsonObject.optString("imagepath", "");
			if (!(jsonObject.optInt("isWebUrl",0) == 1)) {
				imgpath = AppActivity.mActivity.getImagePath()+imgpath;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONObject shareInfo = new JSONObject();
			shareInfo.put("type", shareType);
			// Text, title, desc and defText are fixed strings; only type and imgUrl come from Lua.
			shareInfo.put("text", "博雅德州扑克");//选填,分享的文本内容
			shareInfo.put("imgUrl", imgpath);//必填:可以为本地url,也可以为网络url
			shareInfo.put("title", "博雅德州扑克");//必填
			shareInfo.put("desc", "博雅德州扑克");//必填
			shareInfo.put("defText", "博雅德州扑克");//选填
			GodSDKShare.getInstance().share(AppActivity.mActivity, shareInfo.toString(), "weibo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
