package com.lanveria.entity.huodong;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.Msg;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.php.JSONUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.ConfigUtil;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class HuodongPopwindow {

	private static final String TAG = HuodongPopwindow.class.getSimpleName();
	private GameActivity mContext;
	private ViewGroup webViewContainer;
	private WebView lanveriaWeb;
	private boolean isWebviewInited = false;
	private boolean isshow = false;
	private int bannerId = 0;
	private int fromId = 0;
	private String subkey = null;
	private String roomInfo = "";
	private String H5CallbackId = "";
	private int lanveriaWebPopCount = 0;

	private HuodongView huodongView;
	private String url;
	public HuodongPopCallback huodongPopCallback;
	public static class HuodongPopCallback {
		private String key;

		public HuodongPopCallback(String key) {
			this.key = key;
		}
		public void onCloseClick() {
			Map<String, Object> map = new TreeMap<String, Object>();
			map.put("operation", 0);
			CallLuaManager.callLuaEvent(key, new JsonUtil(map).toString());
		}
	}
	
	private LinearLayout lanveriaProgress;

	public boolean loadJSFinish = false; //页面加载完毕
	// 在房间中
	public boolean inOFRoom = false;
	public boolean isSit = false;  

	public HuodongPopwindow(GameActivity context, String url, boolean isshow, HuodongPopCallback callback) {
		mContext = context;
		this.url = url;
		huodongPopCallback = callback;
		this.isshow = isshow;

		huodongView = new HuodongView(context);
		LogUtil.d("HuodongPopwindow.url=", url);
		initView(isshow);
 	}

	private final static int DAILYTASKPOPUPID = 120;// 任务活动
	private final static int NEWUSERINFOPOP = 121;// 宝箱
	private final static int BILLBOARDPOP = 123;// 排行榜
	private final static int INTERACTPOP = 124;// 好友
	private final static int SETTINGPOPUPID = 114;// 设置
	
	private final static String LUA_RESPOND_FUNC = "native_activity_response";
	private final static String LUA_RESPOND_KEY_ID = "id";
	private final static String LUA_RESPOND_KEY_ACTION = "action";
	private final static String LUA_RESPOND_DICTNAME = "activity_response_";
	private final static String LUA_RESPOND_GROUP = "activity_enent_group";
	private final static String LUA_RESPOND_RESULT = "result";
	
	private final static int MB2JS_ONBACK = 0;
	private final static int MB2JS_OPEN_ACT = 1;
	private final static int MB2JS_SPEAK_PUSH = 3;
	private final static int MB2JS_GAME_RECORD = 4;
	private final static int MB2JS_TO_ROOM = 5;
	private final static int MB2JS_OUT_ROOM = 6;
	private final static int MB2JS_USER_SIT = 7;
	private final static int MB2JS_USER_STAND = 8;
	private final static int MB2JS_SHARE_RESULT = 29;
	private final static int MB2JS_KEYBOARD = 12;

	private final static int JS2MB_CLOSE_WINDOW = 0;
	private final static int JS2MB_OPEN_WINDOW = 1;
	private final static int JS2MB_TO_ROOM = 2;
	private final static int JS2MB_TO_MARKET = 3;
	private final static int JS2MB_TO_USERINFO = 4;
	private final static int JS2MB_TO_DAILYTASK = 5;
	private final static int JS2MB_TO_RANKING = 6;
	private final static int JS2MB_TO_SETTING = 7;
	private final static int JS2MB_TO_INTERACTIVE = 8;
	private final static int JS2MB_TO_HALLLIST = 9;
	private final static int JS2MB_TO_SNG = 10;
	private final static int JS2MB_TO_MTT = 11;
	private final static int JS2MB_TO_INGOT = 12;
	private final static int JS2MB_TO_TIGERMACHINE = 13;
	private final static int JS2MB_TO_THREE_CARD = 22;
	private final static int JS2MB_TO_GUESS_HAND_CARD = 23;
	private final static int JS2MB_TO_PHONE_CALL = 28;
	private final static int JS2MB_TO_FRESH_VVIP_SCORE = 37;
	private final static int JS2MB_TO_BPT_SHARE_POP = 29;
	private final static int JS2MB_TO_REFRESH_GOODS = 30;
	private final static int JS2MB_REFRESH_USER_MONEY = 33;
	private final static int JS2MB_TO_H5_CCGATE = 34;
	private final static int JS2MB_TO_LOAD_FINISH = 40;
	private final static int JS2MB_TO_OPEN_URL = 41;
	private final static int JS2MB_TO_BATTLE = 36;
	
	private final static int JS2MB_ACTIVITY_REDOT = 14;

	// top+loading+room+bottom
	private final static int JS2MB_ACTIVITY_ICON = 15;
	private final static int JS2MB_ICON_WORD = 16;
	private final static int JS2MB_TID_WORD = 17;
	private final static int JS2MB_SYSTEM_INIT = 18;
	private final static int JS2MB_LOADING_VIEW = 19;
	private final static int JS2MB_JS_INIT_FINISH = 20;
	private final static int JS2MB_RESPONSE = 100; // mb给js回函数(获取data)

	class JSInvokeClass {
		@JavascriptInterface
		public String callback(final int type, final String message) {
			String data = "1";
			JSONObject json = new JSONObject();
			LogUtil.d("lua", "***********HuodongPopwindow********************callback " + type + ", json = " + message);
			try {

				if (message != null && message.length() > 0) {
					json = new JSONObject(message);
				}
				switch (type) {
				case JS2MB_CLOSE_WINDOW: {
					final String hasInput = json.optString("hasInput", "0");
					Msg msg = new Msg(null) {
						@Override
						public void onMsg(int arg0, Object arg1) {
							hidePopupWindow(hasInput);
							if (huodongPopCallback != null) {
								hidePopupWindow();
							}
						}
					};
					msg.post();

					break;
				}
				case JS2MB_OPEN_WINDOW: {
					Msg msg = new Msg(null) {
						@Override
						public void onMsg(int arg0, Object arg1) {
							show();
						}
					};
					msg.post();
					break;
				}
				case JS2MB_TO_ROOM:
				case JS2MB_TO_MARKET:
				case JS2MB_TO_HALLLIST:
				case JS2MB_TO_SNG:
				case JS2MB_TO_MTT:
				case JS2MB_TO_INGOT:
				case JS2MB_TO_GUESS_HAND_CARD:
				case JS2MB_TO_BATTLE:{
					changeActivity(type, json);
					break;
				}
				case JS2MB_TO_TIGERMACHINE:
				case JS2MB_TO_THREE_CARD:
				case JS2MB_TO_USERINFO:
				case JS2MB_TO_DAILYTASK:
				case JS2MB_TO_RANKING:
				case JS2MB_TO_SETTING:
				case JS2MB_TO_INTERACTIVE:{
					toPopupWindow(type, json);
					break;
				}
				case JS2MB_JS_INIT_FINISH:{
					int sceneType = HuodongInfo.getInstance().getGameScene();
					// 2: in a room
					if (sceneType == 2) {
						loadJSFinish = true;
						loginRoom();
						int seatid = HuodongInfo.getInstance().getSeatId();
						if(seatid > 0 && seatid < 10) {
							userSit();
						}
					}
					
					callLua(type, null);
				}break;

				case JS2MB_ACTIVITY_REDOT:{//显示关闭面板红点
					showRedDot(type, json);
				}break;

				case JS2MB_ACTIVITY_ICON:
				case JS2MB_ICON_WORD:{//设置关闭面板图标、文字
					roomOperation(type, json);
				}break;

				case JS2MB_TID_WORD:{//房间桌子浮动信息
					showTopToast(type, json);
				}break;

				case JS2MB_SYSTEM_INIT:{//初始化
					data = returnInitData(type, json);
				}break;

				case JS2MB_LOADING_VIEW:{//加载提示
					showProgress(type, json);
				}break;

				case JS2MB_RESPONSE:{//js返回是否收到消息 
					responseMb2js(json);
				}break;

				case JS2MB_TO_BPT_SHARE_POP:{//分享
					toShare(json);
				}break;

				case JS2MB_REFRESH_USER_MONEY:{
					refreshUserInfo();
				}break;

				case JS2MB_TO_PHONE_CALL:{
					makePhoneCall(json);
				}break;
				
				case JS2MB_TO_H5_CCGATE:{
					String ccgateOpen = HuodongInfo.getInstance().getccgateOpen();
					String action = JSONUtil.getString(json, "data", "");
					if(ccgateOpen.equals("0")){
						data = "failure";
					}else{
						if(action.equals("")){
							data = "param_error";
						}else{
							data = "finish";
							final JSONObject newJsonObj = json;
							new Msg(null) {
								@Override
								public void onMsg(int arg0, Object arg1) {
									ccGateHttp(newJsonObj);
								}
							}.post();
						}
					}
					
				}break;
				case JS2MB_TO_REFRESH_GOODS:{ //刷新道具面板
					callLua(JS2MB_TO_REFRESH_GOODS, null);
				}break;
				case JS2MB_TO_FRESH_VVIP_SCORE:{
					TreeMap<String, Object> map = new TreeMap<String, Object>();
					map.put("score", JSONUtil.getInt(json, "score", 0));
					callLua(JS2MB_TO_FRESH_VVIP_SCORE, map);
				}break;
				case JS2MB_TO_LOAD_FINISH:
					huodongView.loadFinish();
					break;
					
				case JS2MB_TO_OPEN_URL:   //打开url
					   int type1 = (Integer) json.get("type") ;
					   String url1 = (String) json.get("url");
					   if (!TextUtils.isEmpty(url1)) {
						   if (type1 == 0) {
							   loadmb2js(true, url1);
							} else if (type1 == 1) {
								openBySystemBroswer(url1);
							}
					}
					   break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return "-1";
			}
			Log.d(TAG, "type :" + type + " data " + data);
			return data;
		}
	}

	private String returnInitData(int action, JSONObject json) {
		String data = "";
		String type = JSONUtil.getString(json,"type","");
		if(type.equals("init")) {
			data = HuodongInfo.getInstance().getHuodongAc();
		}else if(type.equals("user")) {
			data = HuodongInfo.getInstance().getHuodongAuser();
		}else if(type.equals("table")) {
			data = roomInfo;
		}
		return data;
	}
	
	private void ccGateHttp(JSONObject json) {
		int action = JSONUtil.getInt(json, "action", 0);
		String callbackId = JSONUtil.getString(json, "callbackId", "");
		JSONObject data = JSONUtil.parse(JSONUtil.getString(json, "data", ""));
		
		if(data == null) {
			data = new JSONObject();
		}
		
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("action", action);
		map.put("callbackId", callbackId);
		map.put("data", data);
		
		callLua(JS2MB_TO_H5_CCGATE, map);
	}

	private void makePhoneCall(JSONObject json) {
		String phoneNum = json.optString("tel", "");
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNum);
		intent.setData(data);
		AppActivity activity = AppActivity.mActivity;
		activity.startActivity(intent);
	}

	private void toShare(JSONObject json) {
		H5CallbackId = JSONUtil.getString(json, "callbackId", "");
		TreeMap<String, Object> map1 = new TreeMap<String, Object>();
		map1.put("imagepath", json.opt("img"));
		map1.put("desc", json.opt("desc"));
		map1.put("isWebUrl", 1);
		map1.put("type", "2");
		map1.put("shareType", json.opt("type"));
		LogUtil.d(TAG, "toShare" + map1.toString());
		AppActivity.mActivity.toShare(map1);
	}

	private void refreshUserInfo() {// 刷新用户信息
		callLua(JS2MB_REFRESH_USER_MONEY, null);
	}

	private void showProgress(int action, JSONObject json) {
		Msg msg = new Msg(null) {
			@Override
			public void onMsg(int arg0, Object arg1) {
				if(JSONUtil.getInt(json, "loading", 0) == 1) {
					showDialog();
				}else {
					hideDialog();
				}
			}
		};
		msg.post();
	}

	private void showRedDot(int action, JSONObject json) {
		Msg msg = new Msg(null) {
			@Override
			public void onMsg(int arg0, Object arg1) {
				int red = JSONUtil.getInt(json, "red",-1);
				TreeMap<String, Object> map = new TreeMap<String, Object>();
				map.put("showred", red);
				callLua(JS2MB_ACTIVITY_REDOT, map);
			}
		};
		msg.post();
	}

	private void roomOperation(int action, JSONObject json) {
		Msg msg = new Msg(null) {
			@Override
			public void onMsg(int arg0, Object arg1) {
				switch (action) {
				case JS2MB_ACTIVITY_ICON: {
					int id = JSONUtil.getInt(json, "id",0);
					String pic = JSONUtil.getString(json, "pic","");
					String tips = JSONUtil.getString(json, "tips","");
					int hide = JSONUtil.getInt(json, "hide", 0);
					TreeMap<String, Object> map = new TreeMap<String, Object>();
					map.put("id", id);
					map.put("url", pic);
					map.put("text", tips);
					map.put("hide", hide);
					callLua(JS2MB_ACTIVITY_ICON, map);
				}
					break;
				case JS2MB_ICON_WORD: {
					int id = JSONUtil.getInt(json, "mid",0);
					if(id > 0) {
						String tip = JSONUtil.getString(json, "tip","");
						TreeMap<String, Object> map = new TreeMap<String, Object>();
						map.put("mid", id);
						map.put("tips", tip);
						callLua(JS2MB_ICON_WORD, map);
					}
				}
					break;
				}
			}
		};
		msg.post();
	}

	private void showTopToast(int action, JSONObject json) {
		Msg msg = new Msg(null) {
			@Override
			public void onMsg(int arg0, Object arg1) {
				String tip = JSONUtil.getString(json, "tip","");
				int pos = JSONUtil.getInt(json, "pos", -1);
				if (tip.length() > 0) {
					TreeMap<String, Object> map = new TreeMap<String, Object>();
					map.put("tips", tip);
					map.put("pos", pos);
					if (pos != 0)
						GameActivity.mGameActivity.showToast(tip);
					callLua(JS2MB_TID_WORD, map);
				}
			}
		};
		msg.post();
	}

	private void changeActivity(int action, JSONObject json) {
		Msg msg = new Msg(null) {
			@Override
			public void onMsg(int arg0, Object arg1) {
				switch (action) {
				case JS2MB_TO_ROOM:{
					long minBlind = JSONUtil.getLong(json, "minBlind", 0);
					long maxBlind = JSONUtil.getLong(json, "maxBlind", 0);
					long tid = JSONUtil.getLong(json, "tid", 0);
					int sit = JSONUtil.getInt(json, "sit", 0);
					goRoom(minBlind,maxBlind,tid,sit);
				}break;
				case JS2MB_TO_MARKET:{
					goMarket();
				}break;
				case JS2MB_TO_HALLLIST:{
					goHallList();
				}break;
				case JS2MB_TO_SNG:{
					goSNG();
				}break;
				case JS2MB_TO_MTT:{
					toMTT();
				}break;
				case JS2MB_TO_INGOT:{
					toIngot();
				}break;
				case JS2MB_TO_GUESS_HAND_CARD:{
					long tid = JSONUtil.getLong(json, "tid", 0);
					int sit = JSONUtil.getInt(json, "sit", 0);
					openGuessHandCard(tid,sit);
				}break;
				case JS2MB_TO_BATTLE:{
					callLua(JS2MB_TO_BATTLE, null);
				}break;
				
				}
				huodongView.setOver(false);
				huodongView.cancel();
			}
		};
		msg.post();

	}

	private void toPopupWindow(int action, JSONObject json) {
		Msg msg = new Msg(null) {
			@Override
			public void onMsg(int arg0, Object arg1) {
				switch (action) {
				case JS2MB_TO_TIGERMACHINE:
					goTigerMachine();
					break;
				case JS2MB_TO_THREE_CARD:
					goThreeCard();
					break;
				case JS2MB_TO_USERINFO:{
					goUserInfo();					
				}break;
				case JS2MB_TO_DAILYTASK:{
					goDialyTasks();
				}break;
				case JS2MB_TO_RANKING:{
					goBillboard();
				}break;
				case JS2MB_TO_SETTING:{
					goSetting();
				}break;
				case JS2MB_TO_INTERACTIVE:{
					goFriend();
				}break;
				}
				hidePopupWindow();
			}
		};
		msg.post();

	}

	public void openActivity(final int from) {
		lanveriaWeb.post(new Runnable() {
			@Override
			public void run() {
				if (subkey == null) {
					String runJs = "javascript:mb2js(" + MB2JS_OPEN_ACT + ",{'id':" + bannerId + ",'from':" + from + "})";
					loadmb2js(false, runJs);
				} else {
					String runJs = "javascript:mb2js(" + MB2JS_OPEN_ACT + ",{'id':" + bannerId + ",'from':" + from + ",'subkey':'" + subkey + "'})";
					loadmb2js(false, runJs);
					subkey = null;
				}

			}
		});
	}

	public void callBackTojs(String callbackID, String result, String isSuc) {
		isSuc = isSuc.equals("1") ? "suc" : "err";
		String runJs = "javascript:mb2js('" + callbackID + "',{'result':'" + isSuc + "','data':" + result + "})";
		loadmb2js(true, runJs);
	}

	private void loadmb2js(boolean rungsInUI, final String script) {
		if (lanveriaWeb != null) {
			LogUtil.d(TAG, "loadmb2js " + script);
			if (rungsInUI) {
				Msg msg = new Msg(null) {
					@Override
					public void onMsg(int arg0, Object arg1) {
						addLanveriaWebCount();
						lanveriaWeb.loadUrl(script);
					}
				};
				msg.post();
			} else {
				addLanveriaWebCount();
				lanveriaWeb.loadUrl(script);
			}
		}
	}

	public void loginRoom() {
		String runJs = "javascript:mb2js(" + MB2JS_TO_ROOM + ",{'tid':" + HuodongInfo.getInstance().getRoomId() + ",'ttype':" + HuodongInfo.getInstance().getRoomType() + ",'blindmin':"
				+ HuodongInfo.getInstance().getSmallBlind() + ",'tname':\"" + toUnicode(HuodongInfo.getInstance().getRoomName()) + "\",'venuecosts':" + HuodongInfo.getInstance().getVenueCosts()
				+ ",'attr':" + HuodongInfo.getInstance().getAttr()+ ",'tablemoney':" + HuodongInfo.getInstance().gettableMoney() + "})";
		loadmb2js(true, runJs);
		roomInfo = "{'tid':" + HuodongInfo.getInstance().getRoomId() + ",'ttype':" + HuodongInfo.getInstance().getRoomType() + ",'blindmin':"
				+ HuodongInfo.getInstance().getSmallBlind() + ",'tname':\"" + toUnicode(HuodongInfo.getInstance().getRoomName()) + "\",'venuecosts':" + HuodongInfo.getInstance().getVenueCosts()
				+ ",'attr':\"" + HuodongInfo.getInstance().getAttr()+"\"}";
	}
	
	public HuodongView getHuodongView() {
		return huodongView;
	}

	public void keyboardShow(boolean show) {
		String runJs = "javascript:mb2js(" + MB2JS_KEYBOARD + ",\"" + (show ? "1" : "0") + "\")";
		loadmb2js(true, runJs);
	}

	public void logoutRoom() {
		String runJs = "javascript:mb2js(" + MB2JS_OUT_ROOM + ",{'tid':" + HuodongInfo.getInstance().getRoomId() + "})";
		loadmb2js(true, runJs);
	}

	public void userSit() {
		String runJs = "javascript:mb2js(" + MB2JS_USER_SIT + ",{'tid':" + HuodongInfo.getInstance().getRoomId() + ",'seatid':" + HuodongInfo.getInstance().getSeatId() + "})";
		loadmb2js(true, runJs);
	}

	public void userStand() {
		String runJs = "javascript:mb2js(" + MB2JS_USER_STAND + ",{'tid':" + HuodongInfo.getInstance().getRoomId() + ",'seatid':" + HuodongInfo.getInstance().getSeatId() + "})";
		loadmb2js(true, runJs);
	}

	public void finalGameResult(String data) { // 游戏结束消息
		String runJs = "javascript:mb2js(" + MB2JS_GAME_RECORD + "," + data + ")";
		loadmb2js(false, runJs);
	}

	public void loudspeakerPush(String str) { // 喇叭播报
		String runJs = "javascript:mb2js(" + MB2JS_SPEAK_PUSH + "," + JSONObject.quote(str).replace("%", "\\u0025") + ")";
		loadmb2js(false, runJs);
	}

	public void onBackPressed() {
		String runJs = "javascript:mb2js(" + MB2JS_ONBACK + ")";
		loadmb2js(false, runJs);
	}

	public void setBannerId(int id) {
		bannerId = id;
	}
	
	public void setFromId(int from) {
		fromId = from;
	}

	public void setSubKey(String subkey) {
		this.subkey = subkey;
	}

	public void shareResult(String data) {
		if (H5CallbackId != null) {
			String runJs = "javascript:mb2js('" + H5CallbackId + "',{'result':\"" + data + "\"})";
			loadmb2js(true, runJs);
			H5CallbackId = null;
		}

	}

	public void hidePopupWindow() {
		hidePopupWindow("0");
	}
	
	public void hidePopupWindow(String hasInput) {
		boolean IsOver = hasInput.equals("1");
		huodongView.setOver(IsOver);
		huodongView.cancel();
	}

	public void show() {
		huodongView.show();
	}

	private void initView(boolean visible) {
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View base = inflater.inflate(R.layout.huodong_pop, null);
		webViewContainer = (ViewGroup) base.findViewById(R.id.webview_layout);
		lanveriaWeb = (WebView) base.findViewById(R.id.huodong_webview);
		
		lanveriaProgress = (LinearLayout) base.findViewById(R.id.loading_progress);
		
		initWebView();
		show();
		ViewGroup.LayoutParams wbl = new ViewGroup.LayoutParams(ConfigUtil.getW(1280), ConfigUtil.getH(720));
		huodongView.getWindow().setContentView(base, wbl);
		huodongView.getWindow().setGravity(Gravity.CENTER);
		huodongView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		if(!visible) {
			huodongView.cancel();
		}
	}

	@SuppressLint({ "AddJavascriptInterface", "JavascriptInterface" })
	private void initWebView() {
		WebSettings webSettings = lanveriaWeb.getSettings();

		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存模式
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);// 是否使用缓存
		webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);// 设置是否支持变焦
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		lanveriaWeb.setBackgroundColor(0x00000000);
		lanveriaWeb.getBackground().setAlpha(255);

		lanveriaWeb.addJavascriptInterface(new JSInvokeClass(), "js2mobile"); // JS 调用接口

		lanveriaWeb.requestFocusFromTouch();
		lanveriaWeb.requestFocus();
		lanveriaWeb.setWebViewClient(new WebClient());
		lanveriaWeb.setInitialScale(100);

		lanveriaWeb.setWebChromeClient(new WebChromeClient() { // 加载网页监听
					@Override
					public void onProgressChanged(WebView view, final int newProgress) {
						Log.d(TAG, "onProgressChanged");
						Msg msg = new Msg(null) {
							@Override
							public void onMsg(int arg0, Object arg1) {
								showDialog(); 
								if (newProgress == 100) // 当进度为100时关闭加載窗口
									hideDialog();
							}
						};
						msg.post();
					}
				});
		addLanveriaWebCount();
		lanveriaWeb.loadUrl(url);
		
	}

	private void showDialog() {
		if(lanveriaProgress != null) {
			lanveriaProgress.setVisibility(View.VISIBLE);
		}
	}

	private void hideDialog() {
		if(lanveriaProgress != null) {
			lanveriaProgress.setVisibility(View.GONE);
		}
	}

	public void addLanveriaWebCount() {
		lanveriaWebPopCount++;
		if (lanveriaWebPopCount > 20) {
			destroyLanveriaWeb();
			lanveriaWebPopCount = 0;
		}
	}

	public void destroyLanveriaWeb() {
		if (lanveriaWeb != null) {
			lanveriaWeb.clearView();
			lanveriaWeb.clearCache(true);
			lanveriaWeb.clearHistory();
			lanveriaWeb.clearMatches();
			lanveriaWeb.clearFormData();
			lanveriaWeb.freeMemory();
			lanveriaWeb.removeAllViews();
		}
	}

	public void destroy() {
		if (webViewContainer != null && lanveriaWeb != null) {
			webViewContainer.removeView(lanveriaWeb);
			lanveriaWeb.destroy();
		}
	}

	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d(TAG, "onPageFinished");
			if (!isWebviewInited && isshow) {
				isWebviewInited = true;
				openActivity(fromId);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			huodongView.setOver(true);
			hidePopupWindow();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HuodongPopwindow.this.url).getHost())) {
				view.loadUrl(url);
			} else {
				try {
					openBySystemBroswer(url);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}

	private String toUnicode(String s) {
		String str = "";
		if (s == null || s.length() <= 0)
			return str;
		String[] unicode = new String[s.length()];
		for (int i = 0; i < s.length(); i++) {
			unicode[i] = Integer.toHexString(s.charAt(i) & 0xffff);
			if (unicode[i].length() == 1) {
				str += "\\u000" + unicode[i];
			} else if (unicode[i].length() == 2) {
				str += "\\u00" + unicode[i];
			} else if (unicode[i].length() == 3) {
				str += "\\u0" + unicode[i];
			} else {
				str += "\\u" + unicode[i];
			}

		}
		return str;
	}

	private void goUserInfo() { // 跳到个人信息页面
		callLua(JS2MB_TO_USERINFO, null);
	}

	private void goHallList() {
		callLua(JS2MB_TO_HALLLIST, null);
	}

	private void goDialyTasks() { // 跳到日常任务页面
		callLua(JS2MB_TO_DAILYTASK, null);
	}

	private void goBillboard() { // 跳到排行榜页面
		callLua(JS2MB_TO_RANKING, null);
	}

	private void goSetting() { // 跳到设置页面
		callLua(JS2MB_TO_SETTING, null);
	}

	private void goFriend() { // 跳到朋友
		callLua(JS2MB_TO_INTERACTIVE, null);
	}

	private void goRoom(long minBlind, long maxBlind, long tid, int autoSit) {
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("minBlind", minBlind);
		map.put("maxBlind", maxBlind);
		map.put("roomId", tid);
		map.put("autoSit", autoSit);
		callLua(JS2MB_TO_ROOM, map);
	}

	private void goTigerMachine() {// 虎虎生威
		callLua(JS2MB_TO_TIGERMACHINE, null);
	}

	private void goThreeCard() {// 都到三张抽奖页面
		callLua(JS2MB_TO_THREE_CARD, null);
	}

	private void goMarket() {// 都到商城
		callLua(JS2MB_TO_MARKET, null);
	}

	private void goSNG() {// 快速比赛
		callLua(JS2MB_TO_SNG, null);
	}

	private void toMTT() {// mtt比赛
		callLua(JS2MB_TO_MTT, null);
	}

	private void toIngot() { // 元宝
		callLua(JS2MB_TO_INGOT, null);
	}
	
	private void openBySystemBroswer(String uri) {
		Intent intent = new Intent();        
		intent.setAction("android.intent.action.VIEW");    
		Uri content_url = Uri.parse(uri);   
		intent.setData(content_url);    
		mContext.startActivity(intent);
	}

	private void openGuessHandCard(long tid, int autoSit) {
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("roomId", tid);
		map.put("autoSit", autoSit);
		map.put("playGame",1);
		callLua(JS2MB_TO_ROOM, map);
	}

	private String getDictName(int id){
		return String.format("%s%d", LUA_RESPOND_DICTNAME, id);
	}

	public void callLua(final int action, TreeMap<String, Object> map){ 
		//@ 打包信息
		String resultStr=null;
		if(map==null)
			map=new TreeMap<String, Object>();
		map.put(LUA_RESPOND_KEY_ACTION, action);
		
		final int id = Math.abs(new Random(System.currentTimeMillis()).nextInt());
		final String dictName = getDictName(id);
		resultStr = new JsonUtil(map).toString();		
		
		final String f_resultStr =resultStr;
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int(LUA_RESPOND_GROUP, LUA_RESPOND_KEY_ID, id);					
				AppActivity.dict_set_string(dictName, LUA_RESPOND_RESULT, f_resultStr);
				Log.i("lua","************************** callLua result = "+f_resultStr + ", id = " + id + ", dictName = " +dictName);
				AppActivity.call_lua(LUA_RESPOND_FUNC);	
			}
		});								
	}
	
	private void responseMb2js(JSONObject json) {
		int id = json.optInt("id");
		switch (id) {
		case 0:
			AppActivity.getHandler().removeMessages(10);
			break;

		default:
			break;
		}
	}
}
