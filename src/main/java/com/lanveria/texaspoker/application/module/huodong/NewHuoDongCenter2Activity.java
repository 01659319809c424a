/*
 * Shows a web page of Huodong entries, whose address is read from AppData under "actListUrl",
 * inside a WebView. It also lets that page drive native screens and header controls through named
 * JavaScript bridges. onCreate binds the views, configures the WebView once, wires the header
 * clicks and then loads the list page. The page reports its entries through js2android.initFinish,
 * and the header dropdown then reloads the WebView with the chosen entry's URL. curPosition,
 * huodongList, curBaseUrl and the times array are shared between the click handlers and the
 * bridges. Back returns to the list page before it leaves the screen.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.AppData;
import com.lanveria.texaspoker.application.module.DailyTasks.DailyTasksActivity;
import com.lanveria.texaspoker.application.module.billboard.TopboardActivity;
import com.lanveria.texaspoker.application.module.halllist.HallListActivity;
import com.lanveria.texaspoker.application.module.interact.InteractActivity;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.module.set.SetActivity;
import com.lanveria.texaspoker.application.module.userinfo.UserInfoActivity;
import com.lanveria.texaspoker.application.module.zxing.DensityHelper;
import com.lanveria.texaspoker.application.popupwindow.RedeemCodePopup;
import com.lanveria.texaspoker.application.utils.ResultPollTask;
import com.lanveria.texaspoker.application.widget.LoadingView;
import com.lanveria.texaspoker.base.common.ResourceHelper;
import com.lanveria.utils.LogUtil;
import com.lanveria.texaspoker.base.common.JsonUtil;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.config.StatLogger;
import com.lanveria.texaspoker.base.upload.StatUploader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHuoDongCenter2Activity extends LanveriaActivity {
	private RelativeLayout huodong_back;
	private ImageView close_btn;
	private RelativeLayout topLayout1;// 主页面的头部布局
	private RelativeLayout topLayout2;// 子页面的头部布局

	private Button duihuan;
	/**
	 * Guards initWebView so that the settings and bridges are applied once per activity instance.
	 */
	private boolean h5HasInited = false;
	private int DUIJIANG_RESULT_POPID = 102;
	/**
	 * Set only after initFinish supplies a non-empty array, so later calls from the page cannot
	 * append duplicate entries.
	 */
	private boolean hasInitList = false;

	private ImageView imgPraise;
	private LoadingView loadingView;

	private LinearLayout subTitleLayout;// 切换活动按钮
	TextView btnPraise;
	TextView subTitle;

	/**
	 * Part of the last loaded URL before its '?', or "" until a URL with a query string has been
	 * loaded; the dropdown compares new URLs against it.
	 */
	String curBaseUrl = "";
	/**
	 * Read when the activity object is constructed; back and onCreate load it, and back treats any
	 * current URL that does not contain it as a sub page.
	 */
	String baseUrl = (String) AppData.getInstance().get("actListUrl");
	WebView h5Web;

	/**
	 * Holds Huodong items in the order the page sent them; curPosition indexes into it.
	 */
	List huodongList;
	HuodongTitleDialog titleDialog;

	ManyHuoDongManager huodongManager;
	/**
	 * Index of the selected entry, changed by the dropdown or by the page through getCurIndex.
	 */
	int curPosition = 0;
	private LinearLayout progress;
	private JsonUtil touchHelper = JsonUtil.getInstance();
	private DensityHelper manager = null;

	/**
	 * Millisecond timestamps of three page-load stages, filled by myStatistic and read by
	 * toPokcet.
	 */
	long[] times = new long[3];

	/**
	 * Wires the header controls; every control shares one touch listener, and the praise and
	 * dropdown handlers skip rapid repeat taps.
	 */
	private void addEvent() {
		JsonUtil touchListener = JsonUtil.getTouchListener();
		duihuan.setOnTouchListener(touchListener);
		this.duihuan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				goDuiHuan();
			}
		});
		close_btn.setOnTouchListener(touchListener);
		close_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				StatUploader.upload(16297, false, "点击活动中心关闭=1");
				close();
			}
		});
		huodong_back.setOnTouchListener(touchListener);
		huodong_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				StatUploader.upload(16297, false, "点击活动中心返回=1");
				back();
			}
		});
		// Praise asks the manager about the current entry only when it has a non-empty id; a
		// successful callback disables the button.
		btnPraise.setOnTouchListener(touchListener);
		btnPraise.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (ResourceHelper.isFastClick())
					return;
				StatUploader.upload(16297, false, getCurTitle() + "点赞=1");
				String actId = getCurActId();
				if (actId != null && !actId.equals("")) {
					huodongManager.getProgress(actId, new GetProgressCallback(true));
				}
			}
		});
		// The dropdown opens only once the page has sent a non-empty list, and any dialog still
		// showing is dismissed first so only one is open.
		subTitleLayout.setOnTouchListener(touchListener);
		subTitleLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ResourceHelper.isFastClick())
					return;
				if (huodongList == null || huodongList.size() <= 0)
					return;
				if (titleDialog != null && titleDialog.isShowing()) {
					titleDialog.dismiss();
				}
				StatUploader.upload(16297, false, "点击顶部tab=1");

				titleDialog = new HuodongTitleDialog(NewHuoDongCenter2Activity.this, huodongList, curPosition);
				findViewById(R.id.hd_arrow).setBackgroundResource(R.drawable.hd_arrowup);
				titleDialog.setCallback(new HuodongTitleDialog.OnSelectListener() {

					public void onSelected(int position, String url) {
						if (position == -2) {// -2: 关闭了对话框,未选择
							findViewById(R.id.hd_arrow).setBackgroundResource(R.drawable.hd_arrowdown);
						} else {
							if (curPosition != position) {
								curPosition = position;
								subTitle.setText(getCurTitle());
								if (h5Web != null) {
									// When the new URL starts with curBaseUrl, the page is
									// reloaded after loadUrl so that the same base page refreshes;
									// while curBaseUrl is still "", every non-null URL matches.
									String realUrl = ResultPollTask.buildUrl(url, true, getCurActId());
									h5Web.loadUrl(realUrl);
									if (realUrl != null && realUrl.startsWith(curBaseUrl)) {
										h5Web.reload();
									}

									// Stores the part before '?' for the next comparison: for
									// "a/b?x=1" curBaseUrl becomes "a/b", and a URL without '?'
									// leaves it unchanged.
									if (realUrl != null && !realUrl.equals("")) {
										String[] str = realUrl.split("\\?");
										if (str.length >= 2) {
											curBaseUrl = str[0];
										}
									}

								}
							}
						}

					}
				});
			}
		});
	}

	final void doPay(String id) {

		String logNo = "活动引导的大厅商城";
		StatLogger.log(logNo, false, false);
	}

	/**
	 * Returns "" when no list has arrived, so callers can test for emptiness instead of null.
	 */
	final String getCurActId() {
		Huodong temp = getCurHuodong();
		return temp != null ? temp.huodongId : "";
	}

	private Huodong getCurHuodong() {
		return (huodongList != null && huodongList.size() > 0) ? ((Huodong) huodongList.get(curPosition)) : null;
	}

	/**
	 * Header text for the current entry, with a trailing parenthesised part removed by
	 * getSubPageTitle.
	 */
	final String getCurTitle() {
		Huodong temp = getCurHuodong();
		return temp != null ? getSubPageTitle(temp.huodongTitle) : "";
	}

	/**
	 * Appends the session values from AppData after a '#', so they travel in the URL fragment
	 * rather than the query; a missing value is concatenated as "null", and stime is the current
	 * time in milliseconds.
	 */
	final String getH5Params(String url, boolean isAddId) {
		String hasArg = "#mid=";
		AppData model = AppData.getInstance();
		String mid = model.get("mid") + "";
		String mtkey = model.get("mtkey")+ "";
		String api = model.get("api") + "";
		String langtype = model.get("langtype")+ "";
		String unid = model.get("unid")+ "";
		String sid = model.get("sid") + "";
		String api_url = model.get("api_url")+ "";
		String version = model.get("version")+ "";

		String vkey = model.get("vkey") + "";
		String protocol = model.get("protocol") + "";
		String sig = model.get("sig") + "";
		String stime = System.currentTimeMillis() + "";

		String baseUrl = url + hasArg;
		baseUrl += mid + "&";
		String mtk = "mtkey=";
		baseUrl += mtk + mtkey + "&";
		baseUrl += "api=" + api + "&";
		baseUrl += "langtype=" + langtype + "&";
		baseUrl += "unid=" + unid + "&";
		baseUrl += "sid=" + sid;
		baseUrl += "&api_url=" + api_url;
		baseUrl += "&ver=" + version;
		baseUrl += "&vkey=" + vkey;
		baseUrl += "&protocol=" + protocol;
		baseUrl += "&sig=" + sig;
		baseUrl += "&stime=" + stime;
		if (isAddId)
			baseUrl += "&actid=" + getCurActId();
		return baseUrl;
	}

	final void goDuiHuan() {
		final Zxing zxing = new Zxing(NewHuoDongCenter2Activity.this);
		openPopupWindow(445, new RedeemCodePopup(zxing, null));
	}

	final void hideDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * h5HasInited makes repeat calls no-ops; the bridges must be registered before the first
	 * loadUrl so the page can find them.
	 */
	private void initWebView() {
		if (h5Web != null && !h5HasInited) {
			WebSettings webSettings = h5Web.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			// 1024 * 1024 * 8 = 8,388,608 bytes of app cache.
			webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
			String appCachePath = getApplicationContext().getDir("cache", 0).getPath();
			webSettings.setAppCachePath(appCachePath);
			webSettings.setAllowFileAccess(true);
			webSettings.setAppCacheEnabled(true);

			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			h5Web.setHorizontalScrollBarEnabled(false);
			h5Web.setVerticalScrollBarEnabled(false);

			// Each bridge is exposed under the given name, so page script calls, for example,
			// toRoom.close() to reach RoomJS.
			h5Web.addJavascriptInterface(new MarketJS(), "toMarket");
			h5Web.addJavascriptInterface(new RoomJS(), "toRoom");
			h5Web.addJavascriptInterface(new FriendJS(this), "toFriend");
			h5Web.addJavascriptInterface(new SettingJS(), "toSetting");
			h5Web.addJavascriptInterface(new PaiHangJS(), "toPaiHang");
			h5Web.addJavascriptInterface(new DailyTaskJS(this), "toDailyTask");
			h5Web.addJavascriptInterface(new UserInfoJS(), "toUserInfo");
			h5Web.addJavascriptInterface(new HallListJS(), "toHallList");
			h5Web.addJavascriptInterface(new HallJS(), "toHall");
			h5Web.addJavascriptInterface(new StatisticJS(), "statistic");
			h5Web.addJavascriptInterface(new ToMainPageJS(), "toMainPage");
			h5Web.addJavascriptInterface(new ToSubPageJS(), "toSubPage");
			h5Web.addJavascriptInterface(new ToLoginJS(), "toLoginAgain");

			h5Web.addJavascriptInterface(new JS2Android(), "js2android");
			// The returned WebView replaces h5Web, and the chrome and view clients below are set
			// on that returned instance.
			h5Web = new HuoDongJS2Android(NewHuoDongCenter2Activity.this).getWebViewWithJS(h5Web);
			h5Web.requestFocusFromTouch();
			h5Web.setWebChromeClient(new MyWebChromeClient());
			h5Web.setWebViewClient(new MyWebViewClient());
			
			h5HasInited = true;
		}
	}

	/**
	 * Expects exactly three comma-separated "key=value" parts and stores their values in times by
	 * position, ignoring the keys. For "a=100,b=250,c=400", times becomes {100, 250, 400}. A part
	 * without exactly one '=' leaves its slot unchanged, and a non-numeric value throws
	 * NumberFormatException.
	 */
	final void myStatistic(String str) {
		String[] arr = str.split(",");
		if (arr.length == 3) {
			for (int i = 0; i < 3; i++) {
				String[] subArr = arr[i].split("=");
				if (subArr.length == 2) {
					times[i] = Long.parseLong(subArr[1]);
				}
			}
		}
	}

	/**
	 * Disabling keeps whatever text the button already shows; only enabling resets it to the
	 * praise string.
	 */
	final void setBtnPraise(boolean caPraise) {
		if (caPraise) {
			btnPraise.setEnabled(true);
			btnPraise.setText(getString(R.string.huodong_zan));
			imgPraise.setBackgroundResource(R.drawable.hd_canpriaise);
		} else {
			btnPraise.setEnabled(false);
			imgPraise.setBackgroundResource(R.drawable.hd_cannotpraise);
		}
	}

	final void showDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Exactly one of the two headers is visible at a time, and back uses that visibility to decide
	 * its branch.
	 */
	final void switchPage(boolean isMain) {
		topLayout1.setVisibility(isMain ? View.VISIBLE : View.GONE);
		topLayout2.setVisibility(isMain ? View.GONE : View.VISIBLE);
	}

	final void toDailyTask() {
		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, DailyTasksActivity.class);
		startActivity(intent);
		finish();
	}

	final void toFriend() {
		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, InteractActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Same load and curBaseUrl bookkeeping as the dropdown, but without the forced reload.
	 */
	private void toH5(String url, boolean isSub) {
		if (h5Web != null) {
			String realUrl = ResultPollTask.buildUrl(url, isSub, getCurActId());
			h5Web.loadUrl(realUrl);
			if (realUrl != null && !realUrl.equals("")) {
				String[] str = realUrl.split("\\?");
				if (str.length >= 2) {
					curBaseUrl = str[0];
				}
			}
		}

	}

	final void toHall() {
		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, HallActivity.class);
		startActivity(intent);
		finish();
	}

	final void toHallList() {
		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, HallListActivity.class);
		startActivity(intent);
		finish();
	}

	final void toMarket() {
		String logNo = "活动引导的大厅商城";
		StatLogger.log(logNo, false, false);
		
		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, MarketActivity.class);
		startActivity(intent);
		finish();
	}

	final void toPaiHang() {
		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, TopboardActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Reports three stage durations and the total in seconds, truncated rather than rounded to one
	 * decimal: 1299 ms becomes 1.299, then "1.2". The render and total times run up to the moment
	 * of this call. Values stay 0 if myStatistic never ran.
	 */
	final void toPokcet() {
		String gonzhonngTime = ((times[1] - times[0]) / 1000.0f) + "";
		if (gonzhonngTime.contains(".")) {
			gonzhonngTime = gonzhonngTime.substring(0, gonzhonngTime.indexOf('.') + 2);
		}

		String shenxTime = ((times[2] - times[1]) / 1000.0f) + "";
		if (shenxTime.contains(".")) {
			shenxTime = shenxTime.substring(0, shenxTime.indexOf('.') + 2);
		}

		long afterLoadTime = System.currentTimeMillis();
		String controlTime = ((afterLoadTime - times[2]) / 1000.0f) + "";
		if (controlTime.contains(".")) {
			controlTime = controlTime.substring(0, controlTime.indexOf('.') + 2);
		}

		String allTime = ((afterLoadTime - times[0]) / 1000.0f) + "";
		if (allTime.contains(".")) {
			allTime = allTime.substring(0, allTime.indexOf('.') + 2);
		}

		StatUploader.upload(940000, false, "资源下载时间(JS,CSS,HTML)=" + gonzhonngTime);
		StatUploader.upload(940000, false, "资源加载时间(拉取并插入PHP数据)=" + shenxTime);
		StatUploader.upload(940000, false, "渲染时间=" + controlTime);
		StatUploader.upload(940000, false, "加载网页活动总时间=" + allTime);

	}

	final void toRoom() {
		toRoom(0, 0);
	}

	/**
	 * Marks the room entry in LanveriaApp and AppData before starting RoomActivity; the blind
	 * limits go in as extras, with 0 when the page did not give them.
	 */
	final void toRoom(int minBB, int maxBB) {
		LanveriaApp.WAY_OF_INTO_ROOM = 0;
		AppData.getInstance().setEnterRoom(true);
		Intent intent = new Intent();
		intent.putExtra("tblindminAct", minBB);
		intent.putExtra("tblindmaxAct", maxBB);
		intent.setClass(NewHuoDongCenter2Activity.this, RoomActivity.class);
		startActivity(intent);
		finish();
	}

	final void toSetting() {
		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, SetActivity.class);
		startActivity(intent);
		finish();

	}

	final void toUserInfo() {

		Intent intent = new Intent();
		intent.setClass(NewHuoDongCenter2Activity.this, UserInfoActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * If the WebView is not on the list page (its URL lacks baseUrl) and either header is showing,
	 * the list page is reloaded instead of leaving; otherwise the base class back runs.
	 */
	@Override
	public void back() {
		String currentUrl = h5Web.getUrl();

		if (topLayout2.getVisibility() == View.VISIBLE && currentUrl != null && !currentUrl.contains(baseUrl)) {
			toH5(baseUrl, false);
		} else if (topLayout1.getVisibility() == View.VISIBLE && currentUrl != null && !currentUrl.contains(baseUrl)) {
			toH5(baseUrl, false);
		} else {
			super.back();
		}

	}

	/**
	 * Leaves directly, skipping the return-to-list check in back.
	 */
	protected void close() {
		super.back();
	}

	/**
	 * -10 marks a missing or non-numeric "index", which leaves curPosition unchanged; any other
	 * value is stored as given.
	 */
	public void getCurIndexFromJS(JSONObject json) {
		if (json == null)
			return;
		int jsonPosition = json.optInt("index", -10);

		if (jsonPosition != -10) {
			curPosition = jsonPosition;
		}

	}

	/**
	 * Cuts from the last '(' only when it is past index 1. "Spin (3 days)" becomes "Spin ", while
	 * "A(x)" and "(x)" are kept whole.
	 */
	public String getSubPageTitle(String title) {
		String subTitle = "";
		if (title == null)
			return subTitle;
		subTitle = title;
		int subIndex = subTitle.lastIndexOf('(');
		if (subIndex > 1) {
			subTitle = subTitle.substring(0, subIndex);
		}
		return subTitle;
	}

	/**
	 * The first call that brings a non-empty array wins; entries keep their array index as sort,
	 * and a missing actid becomes "0".
	 */
	public void initHuodongList(JSONArray jsonArray) {
		if (hasInitList)
			return;
		if (huodongList == null || huodongList.size() <= 0) {
			huodongList = new ArrayList();
		}
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemObject = jsonArray.optJSONObject(i);
				Huodong item = new Huodong();
				int id = itemObject.optInt("actid", 0);
				item.sort = i;
				item.huodongId = id + "";
				item.huodongTitle = itemObject.optString("title");
				item.actInfoURL = itemObject.optString("url");
				huodongList.add(item);
			}
			if (huodongList != null && huodongList.size() > 0) {
				hasInitList = true;
			}
		}
	}

	/**
	 * Handles only request code 1 with result 1; a null or empty "CODE" is logged, and any other
	 * code is passed to a new Zxing for sending to the server.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			String code = data.getStringExtra("CODE");
			if (code == null || code.equals("")) {
				LogUtil.d("  二维码值", code);
			} else {
				final Zxing zxing = new Zxing(NewHuoDongCenter2Activity.this);
				zxing.sendCodeToServer(code);
			}
		}
	}

	/**
	 * When the launching intent sets "backToLastActivity", the base class back runs instead of the
	 * default back-key behaviour.
	 */
	@Override
	public void onBackPressed() {
		if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("backToLastActivity", false)) {
			super.back();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_huodong_center2);
		close_btn = (ImageView) findViewById(R.id.newhuodong_close);
		huodong_back = (RelativeLayout) findViewById(R.id.huodong_back);
		h5Web = (WebView) findViewById(R.id.h5_web);
		subTitleLayout = (LinearLayout) findViewById(R.id.switch_hongdong);
		btnPraise = (TextView) findViewById(R.id.dianzan);
		imgPraise = (ImageView) findViewById(R.id.dianzanicon);
		topLayout1 = (RelativeLayout) findViewById(R.id.huodong_top1);
		topLayout2 = (RelativeLayout) findViewById(R.id.huodong_top2);
		loadingView = (LoadingView) findViewById(R.id.huodong_loadingView);
		subTitle = (TextView) findViewById(R.id.hd_title);
		progress = (LinearLayout) findViewById(R.id.progress);
		duihuan = (Button) findViewById(R.id.duihuan);

		// The views must be bound before initWebView and addEvent, because both dereference these
		// fields.
		progress.setVisibility(View.VISIBLE);
		loadingView.setMessage(getString(R.string.huodong_content_wait));

		if (AppConfig.getInstance().duihuanSwitch == 0) {
			duihuan.setVisibility(View.GONE);
		}

		huodongManager = new ManyHuoDongManager(NewHuoDongCenter2Activity.this);
		initWebView();
		addEvent();
		// Loads the list page last, after the bridges and clients are in place.
		toH5(baseUrl, false);
	}

	class ToLoginJS {

		public void close() {
			Route.toLogin(NewHuoDongCenter2Activity.this);
			finish();
		}
	}

	class MarketJS {

		public void close() {
			toMarket();
		}
	}

	class RoomJS {

		public void close() {
			toRoom();
		}

		/**
		 * Blind limits arrive from the page as strings; if either one is not an integer, the
		 * exception is swallowed and no room is opened.
		 */
		public void close(String minBB, String maxBB) {
			try {
				int min = Integer.parseInt(minBB);
				int max = Integer.parseInt(maxBB);
				toRoom(min, max);
			} catch (Exception e) {
			}

		}
	}

	class SettingJS {

		public void close() {
			toSetting();
		}
	}

	class PaiHangJS {

		public void close() {
			toPaiHang();
		}
	}

	class UserInfoJS {

		public void close() {
			toUserInfo();
		}
	}

	class HallListJS {

		public void close() {
			toHallList();
		}
	}

	class HallJS {

		public void close() {
			toHall();
		}
	}

	/**
	 * The one-argument close records page timings; the longer overloads ignore str and log an
	 * event under logNo instead.
	 */
	class StatisticJS {

		public void close(String str) {
			myStatistic(str);
		}

		public void close(String str, String logNo, String detail) {
			StatLogger.logEvent(logNo, detail, true, true);
		}

		public void close(String str, String logNo) {
			StatLogger.logEvent(logNo, "", true, true);
		}

	}

	// The page calls its bridges on the web view's own thread, so these two, and JS2Android's
	// bridges that change views, post their work to the UI thread.
	class ToMainPageJS {

		public void close() {
			runOnUiThread(new Runnable() {
				public void run() {
					switchPage(true);
				}
			});
		}
	}

	class ToSubPageJS {

		public void close() {
			runOnUiThread(new Runnable() {
				public void run() {
					switchPage(false);
				}
			});
		}
	}

	/**
	 * Bridge named "js2android": close reports load timings, initFinish and getCurIndex feed the
	 * list and the selection, and the rest update views.
	 */
	class JS2Android {
		public void close() {
			toPokcet();
		}

		public void setBtnCanPraise(final String isPraise) {
			runOnUiThread(new Runnable() {
				public void run() {
					setBtnPraise("1".equals(isPraise));
				}
			});
		}

		public void showDialog() {
			runOnUiThread(new Runnable() {
				public void run() {
					NewHuoDongCenter2Activity.this.showDialog();
				}
			});
		}

		public void hideDialog() {
			runOnUiThread(new Runnable() {
				public void run() {
					NewHuoDongCenter2Activity.this.hideDialog();
				}
			});
		}

		/**
		 * A string that does not parse as a JSON array is only printed, and the list stays
		 * uninitialised.
		 */
		public void initFinish(String jsonArrayStr) {
			try {
				JSONArray jsonArray = new JSONArray(jsonArrayStr);
				initHuodongList(jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void getCurIndex(String jsonStr) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				getCurIndexFromJS(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void js2doPay(String id) {
			doPay(id);
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * Confirms every alert at once and returns true, so no dialog appears and the page script
		 * continues.
		 */
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {

			result.confirm();
			return true;
		}
	}

	class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link off the shown page's host opens in the browser, away from the page's bridges.
			if (view.getUrl() != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// False lets same-host URLs load inside this WebView; while view.getUrl() is null,
			// every URL loads here.
			return false;
		}

		/**
		 * Shows the loading view on each page start; it is hidden only when the page calls
		 * js2android.hideDialog, since onPageFinished does nothing.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showDialog();
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {

		}
		
	}

	/**
	 * Praise result handler: a failure shows the message as a toast, and success disables the
	 * praise button.
	 */
	class GetProgressCallback implements OnProgressCallBack {
		boolean isPraise = false;

		GetProgressCallback(boolean isPraise) {
			this.isPraise = isPraise;
		}

		public void onFail(String message) {
			Toast.makeText(NewHuoDongCenter2Activity.this, message, Toast.LENGTH_SHORT).show();
		}

		public void onProgressCount(int message) {
		}

		public void onSucess(final String json) {
			setBtnPraise(false);
		}
		
	}
	

	/**
	 * Holds the activity it was constructed with in initWebView and forwards close to toDailyTask.
	 */
	static class DailyTaskJS {
		final NewHuoDongCenter2Activity activity;

		DailyTaskJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}


		public void close() {
			activity.toDailyTask();
		}
	}

	/**
	 * Holds the activity it was constructed with in initWebView and forwards close to toFriend.
	 */
	static class FriendJS {
		final NewHuoDongCenter2Activity activity;

		FriendJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}


		public void close() {
			activity.toFriend();
		}
	}
}
