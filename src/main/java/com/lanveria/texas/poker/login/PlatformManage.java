/*
 * Bridges calls from the Lua game layer to Android and platform SDK features: third-party login
 * with a cached session, share and invite dispatch, vibration, an app-market jump, video download
 * and playback, and customer-service chat. Each public entry point takes a Lua key and a JSON
 * string. Results go back through CallLuaManager events or AppActivity.dict_set_int. The static
 * lua_key and lua_data are shared by every instance and overwritten by many entry points, so the
 * key used by a later callback is whichever was written last. Cached login results live in
 * GameSetting under "LOGIN_INFO_PREFIX" plus a platform tag; login reads them, and logOut and
 * resetThirdPartyLogin blank them.
 */
package com.lanveria.texas.poker.login;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.lanveria.customer.service.main.LanveriaCustomerServiceCallBack;
import com.lanveria.customer.service.main.LanveriaCustomerServiceManager;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.entity.downloader.file.DownloadManager;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.godsdk.core.GodSDKAccount;
import com.lanveria.godsdk.core.GodSDKShare;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppVedioLowerDialog;
import com.lanveria.made.AppVedioUpperDialog;
import com.lanveria.sina.R;
import com.lanveria.texas.poker.invite.ShareManager;
import com.lanveria.texaspoker.LanveriaSubApp;
import com.lanveria.utils.GameSetting;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformManage {
	/**
	 * Static, so a write through any instance or method changes the key later seen by login and
	 * the share paths.
	 */
	public static String lua_key = null;
	public static String lua_data = null;
	public static final String LOGIN_TAG_QQ = "qq";
	public static final String LOGIN_TAG_SINA = "weibo";
	public static final String LOGIN_TAG_WECHAT = "weixin";
	/**
	 * Numeric login types accepted by resetThirdPartyLogin; each maps to one of the tag strings
	 * above.
	 */
	public static final int LOGIN_TYPE_SINA = 3;
	public static final int LOGIN_TYPE_QQ = 4;
	public static final int LOGIN_TYPE_WECHAT = 5;

	private LanveriaCustomerServiceManager mCustomerServiceManager;
	/**
	 * Opens this app's own market details page, restricted to one fixed market package. If no
	 * activity can handle the intent, Lua gets the fixed event "jumpToAppMarket" with {"ret":1}
	 * rather than the caller's key.
	 */
	public void jumpToAppMarket(String lua_key, String lua_data) {
		String pkoName = AppActivity.mActivity.getApplication().getPackageName();  
		Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+ pkoName));
		intent.setPackage("com.wandoujia.phoenix2");
		try {
			AppActivity.mActivity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Map luaMap = new HashMap();
			luaMap.put("ret", 1);
			JsonUtil lua_Json = new JsonUtil(luaMap);
			CallLuaManager.callLuaEvent("jumpToAppMarket",
					lua_Json.toString());
		}
	}

	public void getContacts(String lua_key, String lua_data) {
		ShareManager.getInstance().getContacts(lua_key, lua_data);
	}
	public void sendContactsInvite(String lua_key, String lua_data) {
		LogUtil.d("test",lua_key);
		ShareManager.getInstance().sendcontactsInvite(lua_key, lua_data);
	}
	/**
	 * Dispatches on the inviteType string. An unknown type sends nothing. A missing inviteType or
	 * malformed JSON throws JSONException, which is only printed. In both cases setShareLuaKey has
	 * already run.
	 */
	public void sendInvite(String lua_key, String lua_data){
		setShareLuaKey(lua_key);
		try {
			JSONObject lua_Json = new JSONObject(lua_data);
			String type = lua_Json.getString("inviteType");
			if (type.equals("qq")) {
				ShareManager.getInstance().sendQQInvite(lua_key, lua_data);
			} else if (type.equals("qzone")) {
				ShareManager.getInstance().shareQZone(lua_key, lua_data);
			} else if (type.equals("weixin")) {
				ShareManager.getInstance().sendWeiXinInvite(lua_key, lua_data);
			} else if (type.equals("weixinfriend")) {
				ShareManager.getInstance().sendWeiXinFriendInvite(lua_key, lua_data);
			} else if (type.equals("weibo")) {
				ShareManager.getInstance().shareSinaWeiBo(lua_key, lua_data);
			} else if (type.equals("contacts")) {
				ShareManager.getInstance().sendcontactsInvite(lua_key, lua_data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void shareSinaWeiBo(String lua_key, String lua_data) {
		setShareLuaKey(lua_key);
		ShareManager.getInstance().shareSinaWeiBo(lua_key, lua_data);
	}

	/**
	 * The pattern waits 0 ms and then vibrates for 200 ms; a repeat index of -1 plays it once. The
	 * Lua arguments are ignored.
	 */
	public void playVibrate(String lua_key, String lua_data) {
		Vibrator vibrator = (Vibrator) AppActivity.mActivity
				.getSystemService(Service.VIBRATOR_SERVICE);
		long[] pattern = { 0, 200 }; // OFF/ON/OFF/ON...
		int repeat = -1; // 不重复
		vibrator.vibrate(pattern, repeat);
	}

	public void shareQZone(String lua_key, String lua_data) {
		setShareLuaKey(lua_key);
		ShareManager.getInstance().shareQZone(lua_key, lua_data);
	}

	public void sendQQInvite(String luakey, String lua_data) {
		setShareLuaKey(luakey);
		ShareManager.getInstance().sendQQInvite(luakey, lua_data);
	}

	public void sendWeiXinInvite(String luakey, String lua_data) {
		setShareLuaKey(luakey);
		ShareManager.getInstance().sendWeiXinInvite(luakey, lua_data);
	}

	public void sendWeiXinFriendInvite(String lua_key, String lua_data) {
		setShareLuaKey(lua_key);
		ShareManager.getInstance().sendWeiXinFriendInvite(lua_key, lua_data);
	}

	/**
	 * Records where a share came from for ShareManager. A null or empty key sets shareFrom to 1
	 * and any other key sets it to 2.
	 */
	private void setShareLuaKey(String lua_key) {
		// lua_key is static, so this write replaces the key every caller sees, including login.
		this.lua_key = lua_key;
		if (TextUtils.isEmpty(lua_key)) {
			ShareManager.shareFrom = 1;
		} else {
			ShareManager.shareFrom = 2;
		}
	}

	public void loginQQ(String lua_key, String lua_data) {
		this.lua_key = lua_key;
		this.lua_data = lua_data;
		login(LOGIN_TAG_QQ,lua_data);
	}
	public void loginSina(String lua_key, String lua_data) {
		this.lua_key = lua_key;
		this.lua_data = lua_data;
		login(LOGIN_TAG_SINA,lua_data);
	}
	public void loginWeixin(String lua_key, String lua_data) {
		this.lua_key = lua_key;
		this.lua_data = lua_data;
		login(LOGIN_TAG_WECHAT,lua_data);
	}
	/**
	 * Decides between replaying a cached login and asking the SDK to log in again. Malformed
	 * lua_data only leaves refresh at false, so the cache is still consulted.
	 */
	private void login(String tag,String lua_data) {
		boolean refresh = false;
		try {
			JSONObject lua_Json = new JSONObject(lua_data);
			refresh =  lua_Json.optBoolean("refresh");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty default means a platform that never logged in, or one blanked by logOut, falls
		// through to a fresh SDK login.
		String result =  GameSetting.getString("LOGIN_INFO_PREFIX"+tag, "");
		boolean loginSuccess = false;
		if (!TextUtils.isEmpty(result) && !refresh) {
			try {
				// optLong returns 0 when expiresTime is missing, so such a cache counts as
				// expired. A value one second in the future gives loginSuccess true; one already
				// past gives false.
				long expires = (new JSONObject(result).optLong("expiresTime"));
				loginSuccess = (System.currentTimeMillis()<expires);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtil.d("PlatformManage", "login"+loginSuccess+"  refresh:"+refresh);
		if (loginSuccess) {
			// The cached JSON is handed to Lua unchanged, under the static key set by loginQQ,
			// loginSina or loginWeixin.
			CallLuaManager.callLuaEvent(lua_key, result);	
		}else {
			// Only the request is made here; this method does not route the SDK's login result
			// back to Lua.
			GodSDKAccount.getInstance().requestLogin(AppActivity.mActivity, tag);
		}
	}

	public void dismissStartDialog(String lua_key, String lua_data) {
		this.lua_key = lua_key;
		AppActivity.mActivity.dismissStartDialog(lua_key, lua_data);
	}

	/**
	 * Writes 1 or 0 into AppActivity's dictionary, using lua_key as both the dictionary name and
	 * the entry key. A missing "type" or bad JSON leaves type empty, and nothing is written.
	 */
	public void isSupport(String lua_key, String lua_data) {
		int ret = -1;
		LogUtil.d("public void isSupport:", lua_key);
		LogUtil.d("public void isSupport:", lua_data);
		JSONObject lua_Json;
		String type = "";
		try {
			lua_Json = new JSONObject(lua_data);
			type = lua_Json.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!type.equals("")) {
			if (type.equals("weixin")) {
				Map map = new HashMap();
				map.put("Activity", AppActivity.mActivity);
				Boolean isSupportWXSDK = (Boolean) GodSDKShare.getInstance()
						.callSpecialMethod("weixin", "isSupportWeixin", map,
								null);
				LogUtil.d("isweixinSuppotr", ""+isSupportWXSDK);
				if (isSupportWXSDK) {
					ret = 1;
				} else {
					ret = 0;
				}
			} else {
				// Any type other than "weixin" is reported as unsupported (0).
				ret = 0;
			}
			AppActivity.dict_set_int(lua_key, lua_key, ret);
		}
	}

	/**
	 * Opens the "url" field with ACTION_VIEW and skips an empty URL. Every exception, including a
	 * missing field or no activity for the URI, is caught and printed.
	 */
	public void enterLiving(String lua_key, String lua_data) {
		try {
			JSONObject jsonObject = new JSONObject(lua_data);
			String room_url = jsonObject.getString("url");
			if (!room_url.equals("")) {
				Uri uri = Uri.parse(room_url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AppActivity.mActivity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 /**
	  * Reads the URL and target path first, then posts the download to AppActivity's handler. A
	  * missing field stops the method before anything is posted.
	  */
	 public static void DownLoadFile(String luakey,String lua_data){
		 try {
			JSONObject json = new JSONObject(lua_data);
			 final String vedioUrl = json.getString("vedioUrl");
			 final String vedioPath = json.getString("vedioPath");
			 Log.d("DownLoadFile","vediopath:"+vedioPath+";   vedioUrl:"+vedioUrl);
			 AppActivity.getHandler().post(new Runnable(){
				public void run(){
					Log.d("DownLoadFile","start");
					new DownloadManager(vedioUrl, vedioPath, "mp4").startDownload();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * Picks the dialog class by API level: AppVedioLowerDialog below 14, AppVedioUpperDialog
	  * otherwise. Both get the same path and useDefault flag. The window is then resized from the
	  * shown dialog's attributes.
	  */
	 public static void PlayVedio(String luakey,String lua_data){
		 try {
			 JSONObject json = new JSONObject(lua_data);
			 final String vedioPath = json.getString("vedioPath");
			 final boolean useDefault = json.getBoolean("useDefault");
			 Log.d("PlayVedio",""+vedioPath);
			 AppActivity.getHandler().post(new Runnable(){
				public void run(){
				    AlertDialog alertDialog;
				    if(Build.VERSION.SDK_INT<14) {
						alertDialog = new AppVedioLowerDialog(
								AppActivity.mActivity, R.style.MyAlertDialog, vedioPath, useDefault);
						alertDialog.show();
					}
					else {
						alertDialog = new AppVedioUpperDialog(
								AppActivity.mActivity, R.style.MyAlertDialog, vedioPath, useDefault);
						alertDialog.show();
					}

					WindowManager.LayoutParams param = alertDialog.getWindow().getAttributes();
					DisplayMetrics dm=AppActivity.mActivity.getResources().getDisplayMetrics();
			        AppActivity.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
					int ScreenW, ScreenH;
					// The larger display side always becomes the width, so the dialog is laid out
					// landscape. For example, metrics of 1080x1920 give width 1920 and height
					// 1080.
					if (dm.widthPixels > dm.heightPixels) {
						ScreenW = dm.widthPixels;
						ScreenH  = dm.heightPixels;
					}else {
						ScreenW = dm.heightPixels;
						ScreenH  = dm.widthPixels;
					}
					param.width = ScreenW;
					param.height = ScreenH;
					param.x = 0;
					param.y = 0;
					// Top-left gravity with x and y at 0 anchors the window at the screen corner,
					// so the full-screen size covers the display.
					param.gravity = Gravity.TOP | Gravity.LEFT;
					alertDialog.getWindow().setAttributes(param);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }
	 
	 
	/**
	 * Asks the SDK to log out with the "loginType" string. The three cached logins are blanked
	 * even if parsing fails, so each later login goes to the SDK.
	 */
	public void logOut(String lua_key, String lua_data) {
		this.lua_key = lua_key;
		try {
			JSONObject lua_Json = new JSONObject(lua_data);
			String bologinType =  lua_Json.getString("loginType");
			GodSDKAccount.getInstance().requestLogout(AppActivity.mActivity, bologinType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GameSetting.putString("LOGIN_INFO_PREFIX"+LOGIN_TAG_QQ, "");
		GameSetting.putString("LOGIN_INFO_PREFIX"+LOGIN_TAG_SINA, "");
		GameSetting.putString("LOGIN_INFO_PREFIX"+LOGIN_TAG_WECHAT, "");
	}

	/**
	 * Clears the cache for one platform, chosen by its numeric type. For example, 3 clears
	 * "LOGIN_INFO_PREFIX"+"weibo". optInt returns 0 for a missing type, and 0 or any unknown
	 * number leaves tag empty, so nothing is cleared.
	 */
	public void resetThirdPartyLogin(String lua_key, String lua_data) {
		try {
			JSONObject lua_Json = new JSONObject(lua_data);
			int loginType =  lua_Json.optInt("loginType");
			String tag = "";
			switch (loginType) {
			case LOGIN_TYPE_QQ:
				tag = LOGIN_TAG_QQ;
				break;
				
			case LOGIN_TYPE_SINA:
				tag = LOGIN_TAG_SINA;
				break;
			case LOGIN_TYPE_WECHAT:
				tag = LOGIN_TAG_WECHAT;
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(tag)) {
				GameSetting.putString("LOGIN_INFO_PREFIX"+tag, "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Always turns debug on; both arguments are ignored.
	 */
	public void setDebug(String luakey, String lua_data) {
		LanveriaSubApp.getApplication().setDebug(true);
	}
	
	
	/*
	 * 调用反馈接口
	 * 
	 * lua_data string 传入请求
	 */
	public void openCustomerService(String luakey, String lua_data) {
		// Installs a callback that only logs, then asks for the offline message count with fixed
		// arguments. It then builds the profile JSON and opens the chat. If any required field is
		// missing, the exception is caught and enterChat is not reached.
		mCustomerServiceManager = LanveriaCustomerServiceManager.getInstance();
		mCustomerServiceManager.setLanveriaCustomerServiceCallBack(new LanveriaCustomerServiceCallBack() {
			@Override
			public void onError(int errorCode, String errorDescription) {
				LogUtil.d("LanveriaCusomerServiceDemo", "onError code=" + errorCode + ";msg=" + errorDescription);
			}
			@Override
			public void onGetUnreadMsgNum(int num) {
				LogUtil.d("LanveriaCusomerServiceDemo", "onGetUnreadMsgNum num=" + num);
			}
		});
		
		mCustomerServiceManager.getOfflineMsgNum("1", "117" , Constant.STATION_ID);
		JSONObject lua_Json;
		try {
			lua_Json = new JSONObject(lua_data);
			String sid =  lua_Json.getString("sid");
			String gameId =  lua_Json.getString("gid");
			String uid =  lua_Json.getString("uid");
			String vipLv =  lua_Json.getString("isCserVip");
			//头像
			String url = lua_Json.getString("iconUrl");
			String imagePath = AppActivity.mActivity.getImagePath();
			// The avatar URI is the activity's image path with the iconUrl field appended as a
			// string.
			String thridUrl = imagePath + url;
			//nickname
			String nickName =  lua_Json.getString("name");
			//渠道
			String accountType = lua_Json.getString("accountType");
			
			String client = lua_Json.getString("client");
			
			JSONObject inforLua = new JSONObject();
			inforLua.put("gameId", gameId);
			inforLua.put("siteId", sid);
			inforLua.put("role", 2);
			// The uid is sent as both stationId and userID.
			inforLua.put("stationId", uid);
			inforLua.put("avatarUri", thridUrl);
			inforLua.put("nickname", nickName);
			inforLua.put("vipLevel", vipLv);
			inforLua.put("accountType", accountType);
			inforLua.put("client", client);
			inforLua.put("userID", uid);
			// Role starts at 2 and becomes 3 for any isCserVip other than "0". For example, "2"
			// gives role 3 and "0" keeps role 2.
			if(!vipLv.equals("0")){
				inforLua.put("role", 3);
			}
			String infor = inforLua.toString();
			
			LanveriaCustomerServiceManager.getInstance().enterChat(AppActivity.mActivity, infor,
					new LanveriaCustomerServiceCallBack() {
				@Override
				public void onError(int errorCode, String errorDescription) {
				}
				@Override
				public void onGetUnreadMsgNum(int num) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports the unread customer-service count to Lua. The callback set here replaces the one
	 * installed by openCustomerService on the same manager.
	 */
	public void getCuntomerServiceMsgNum (String luakey, String lua_data) {
		PlatformManage.lua_key = luakey;
		PlatformManage.lua_data = lua_data;
		mCustomerServiceManager = LanveriaCustomerServiceManager.getInstance();
		// The callback is set on the shared manager and delivers the count to the key passed to
		// this call.
		final String countKey = luakey;
		mCustomerServiceManager.setLanveriaCustomerServiceCallBack(new LanveriaCustomerServiceCallBack() {
			@Override
			public void onError(int errorCode, String errorDescription) {
				LogUtil.d("LanveriaCusomerServiceDemo", "onError code=" + errorCode + ";msg=" + errorDescription);
			}
			@Override
			public void onGetUnreadMsgNum(int num) {
				LogUtil.d("LanveriaCusomerServiceDemo", "onGetUnreadMsgNum num=" + num);
				Map map = new HashMap();
				// Lua receives {"FeedbackNum": num} under the captured key.
				map.put("FeedbackNum", num);
				JsonUtil luaJason = new JsonUtil(map);
				CallLuaManager.callLuaEvent(countKey,luaJason.toString());
			}
		});
		try {
			JSONObject lua_Json = new JSONObject(lua_data);
			String gameId =  lua_Json.getString("gid");
			String sid =  lua_Json.getString("sid");
			String mid =  lua_Json.getString("mid");
			// Arguments are passed in the order gid, sid, mid. A missing field stops the request,
			// so the callback never fires for this call.
			LanveriaCustomerServiceManager.getInstance().getOfflineMsgNum(
					gameId, sid,mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
