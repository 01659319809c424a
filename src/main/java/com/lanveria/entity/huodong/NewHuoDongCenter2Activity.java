/*
 * Shows a web-based activity center in a WebView and links it to native screens. onCreate finds
 * the views, configures the WebView once, wires the click handlers and loads the list page built
 * from baseUrl, with session values appended after a '#'. The page reaches native code in two
 * ways: through named JavaScript bridge objects, or by navigating to custom-scheme URLs that
 * MyWebViewClient intercepts. Most of these paths start another activity and finish this one. When
 * the page opens a sub page it sends the activity list, and curPosition, huodongList and the two
 * top layouts then track the shown entry and header, which back() reads to return to the list
 * first.
 */
package com.lanveria.entity.huodong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.entity.DailyTasks.DailyTasksActivity;
import com.lanveria.entity.billboard.BillboardActivity;
import com.lanveria.entity.hall.HallActivity;
import com.lanveria.entity.halllist.HallListActivity;
import com.lanveria.entity.interact.InteractActivity;
import com.lanveria.entity.market.sina.MarketActivitySina;
import com.lanveria.entity.market.sina.MarketManager;
import com.lanveria.entity.set.SetActivity;
import com.lanveria.entity.userinfo.UserInfoActivity;
import com.lanveria.message.MessageManager2;
import com.lanveria.php.pojo.PayInfo;
import com.lanveria.quickpay.QuickPay;
import com.dorraro.RoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHuoDongCenter2Activity extends LanveriaActivity {
	private ImageView close_btn;
	private RelativeLayout huodong_back;
	/**
	 * Guards initWebView so the settings, bridges and clients are applied only once.
	 */
	private boolean h5HasInited = false;
	WebView h5Web;
	/**
	 * Raw list of Huodong entries, filled once by initHuodongList; curPosition indexes into it and
	 * must stay below its size whenever it is non-empty.
	 */
	List huodongList;
	int curPosition = 0;
	private boolean hasInitList = false;
	/**
	 * Part of the last loaded URL before its first '?'; it stays empty until a URL containing '?'
	 * is loaded.
	 */
	String curBaseUrl = "";
	/**
	 * Read once when the activity object is built, so later changes to "actListUrl" in
	 * MessageManager2 are not seen.
	 */
	private String baseUrl = (String) MessageManager2.getInstance().getValue("actListUrl");
	/**
	 * Three page timestamps filled by myStatistic in the page's order; toPokcet subtracts them
	 * from each other and from the current time.
	 */
	long[] times = new long[3];
	protected void close() {
		// "2%" is the same base value that onProgressChanged adds, so the label is reset to the
		// start of its range before leaving.
		progressTextView.setText(2 + "%");
		super.back();
	}
	@Override
	public void onBackPressed() {
		// With the extra "backToLastActivity" set to true, this skips this class's back(), which
		// would first return to the list page.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().getBoolean("backToLastActivity")){
			super.back();
		}else{
			super.onBackPressed();
		}
	}
	Button btnPraise;
	private ImageView imgPraise;
	private RelativeLayout topLayout1;
	private RelativeLayout topLayout2;
	TextView subTitle;
	private LinearLayout subTitleLayout;
	/**
	 * Must run after onCreate has found the views, since every listener is attached to a field set
	 * there.
	 */
	private void addEvent() {

		ButtonTouchEffect touchEffect = ButtonTouchEffect.getInstance();
		close_btn.setOnTouchListener(touchEffect);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				close();

			}
		});

		huodong_back.setOnTouchListener(touchEffect);
		huodong_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Calls this class's override, so the header button first returns to the list page
				// before leaving.
				back();
			}
		});
		
		btnPraise.setOnTouchListener(touchEffect);
		btnPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ClickGuard.isFastClick()) {
					return;
				}
				// getCurActId returns "" until the page has sent its list, so no progress request
				// goes out before then.
				String id = getCurActId();
				if(id==null|| id.equals("")){
					return;
				}
				// plusnow is true, so the callback disables the button whatever count comes back.
				huodongManager.getProgress(id,new GetProgressCallback(NewHuoDongCenter2Activity.this, true));
			}
		});
		subTitleLayout.setOnTouchListener(touchEffect);
		subTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ClickGuard.isFastClick()) {
					return;
				}
				// The list exists only after the page has opened a sub page through toSubPage.
				if(huodongList==null||huodongList.size()<=0){
					return;
				}
				HuodongTitleDialog dialog = new HuodongTitleDialog(NewHuoDongCenter2Activity.this, huodongList, curPosition);
				dialog.setCallback(new HuodongTitleDialog.OnSelectListener() {
					
					@Override
					public void onSelected(int index) {
						// Picking the entry already shown does nothing.
						if(curPosition == index){
							return;
						}else{
							curPosition = index;
						}
						subTitle.setText(getCurTitle());
						if(h5Web != null ) {
							// addId is true, so the newly chosen entry's actid is appended to the
							// fragment.
							String url = getH5Params(getCurUrl(), true);
							h5Web.loadUrl(url);
							// A URL that differs from the current one only after '#' may not load
							// the page again, so when it starts with the last base part, reload is
							// also called. While curBaseUrl is still empty, this is always the
							// case.
							if(url != null && url.startsWith(curBaseUrl)) {
								h5Web.reload();
							}
							if(url != null && !url.equals("")) {
								String[] curCons = url.split("\\?");
								if(curCons.length >= 2) {
									curBaseUrl = curCons[0];
								} 
							}
						}
						
					}
				});
			}
		});

	}
	ManyHuoDongManager huodongManager;
	private MarketManager marketManager;
	private LinearLayout progress;
	private ImageView proressImageView;
	TextView progressTextView;

	final String getCurActId(){
		Huodong huodong = getCurHuodong();
		return huodong!=null?huodong.huodongId:"";
	}
	/**
	 * Returns null for a missing or empty list; otherwise it reads curPosition directly, so an
	 * index the page sent beyond the list throws.
	 */
	private Huodong getCurHuodong() {
		Huodong huodong = null;
		if(huodongList!=null&&huodongList.size()>0){
			huodong = ((Huodong)(huodongList.get(curPosition)));
		}
		return huodong;
	}
	final String getCurTitle(){
		Huodong huodong = getCurHuodong();
		return huodong!=null?getSubPageTitle(huodong.huodongTitle):"";
	}
	final String getCurUrl(){
		Huodong huodong = getCurHuodong();
		return huodong!=null?huodong.actInfoURL:"";
	}
	/**
	 * Updates the praise button after huodongManager.getProgress. Every error path disables the
	 * button, and onAbort leaves it as it is.
	 */
	public static class GetProgressCallback implements ActionCallback {

		final NewHuoDongCenter2Activity activity;
		public boolean plusnow = false;
		public GetProgressCallback(NewHuoDongCenter2Activity activity, boolean plusnow) {
			this.activity = activity;
			this.plusnow = plusnow;
		}

		@Override
		public void onAbort(String reason) {

		}

		@Override
		public void onFailed() {
			activity.setBtnPraise(false);
		}

		@Override
		public void onJsonError(String arg0) {
			activity.setBtnPraise(false);
		}

		@Override
		public void onNetWorkError(String arg0) {
			activity.setBtnPraise(false);
		}

		@Override
		public void onSucceed() {
			// The count is read from the manager only after success and shown as the button's
			// text.
			int num = activity.huodongManager.getPlusNum();

			activity.btnPraise.setText(num + "");
			
			// A request started by a tap always ends disabled; otherwise the button is enabled
			// only while hasPlus() is false.
			if(plusnow) {
				activity.setBtnPraise(false);
			}else {
				if (activity.huodongManager.hasPlus()) {
					activity.setBtnPraise(false);
				} else {
					activity.setBtnPraise(true);
				}
			}

		}

		@Override
		public void onUserDefineError(int arg0, String arg1) {
			activity.setBtnPraise(false);
		}
	}
	final String getH5Params(String json, boolean addId) {

		MessageManager2 mm = MessageManager2.getInstance();
		String mid = mm.getValue("mid") + "";
		String mtkey = mm.getValue("mtkey") + "";
		String api = mm.getValue("api") + "";
		String langType = mm.getValue("langtype") + "";
		String unid = mm.getValue("unid") + "";
		String sid = mm.getValue("sid") + "";
		String api_url = mm.getValue("api_url") + "";
		String ver = mm.getValue("version") + "";
		String vkey = mm.getValue("vkey") + "";
		String protocol = mm.getValue("protocol") + "";
		String sig = mm.getValue("sig") + "";
		String stime = System.currentTimeMillis() + "";

		StringBuilder sb = new StringBuilder();
		sb.append(json).append("#mid=").append(mid).append("&mtkey=")
				.append(mtkey).append("&api=").append(api).append("&langtype=")
				.append(langType).append("&unid=").append(unid).append("&sid=").append(sid)
				.append("&api_url=").append(api_url).append("&ver=").append(ver)
				.append("&vkey=").append(vkey).append("&protocol=")
				.append(protocol).append("&sig=").append(sig)
				.append("&stime=").append(stime);
		if(addId){
		// getCurActId gives "" when no list has arrived, leaving "&actid=" with no value.
		sb.append("&actid=").append(getCurActId());
		}
		
		return sb.toString();
	}

	final void hideDialog() {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}
	/**
	 * The enabled state and the icon change together: dz when enabled, ydz when disabled.
	 */
	final void setBtnPraise(boolean canPlus) {
		if (canPlus) {
			btnPraise.setEnabled(true);
			imgPraise.setImageResource(R.drawable.dz);
		} else {
			btnPraise.setEnabled(false);
			imgPraise.setImageResource(R.drawable.ydz);
		}
	}

	private void initWebView() {
		// Does nothing when the layout has no h5web view or when setup has already run.
		if (h5Web != null && !this.h5HasInited) {
			WebSettings websettings = h5Web.getSettings();
			websettings.setJavaScriptEnabled(true);
			websettings.setDomStorageEnabled(true);
			websettings.setAppCacheMaxSize(8 * 1024 * 1024);
			String appCacheDir = this.getApplicationContext()
					.getDir("cache", Context.MODE_PRIVATE).getPath();
			websettings.setAppCachePath(appCacheDir);
			websettings.setAllowFileAccess(true);
			websettings.setAppCacheEnabled(true);
			// Pages load from the network on every request, even though an application cache path
			// and size are set above.
			websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			websettings.setLoadWithOverviewMode(true); 
			websettings.setUseWideViewPort(true);
			// Each object is exposed to page scripts under the given name; for example, the page
			// calls toMarket.close() to reach MarketJS.
			h5Web.addJavascriptInterface(new MarketJS(this), "toMarket");
			h5Web.addJavascriptInterface(new RoomJS(this), "toRoom");
			h5Web.addJavascriptInterface(new FriendJS(this), "toFriend");
			h5Web.addJavascriptInterface(new SettingJS(this), "toSetting");
			h5Web.addJavascriptInterface(new PaiHangJS(this), "toPaiHang");
			h5Web.addJavascriptInterface(new DailyTaskJS(this),"toDailyTask");
			h5Web.addJavascriptInterface(new UserInfoJS(this), "toUserInfo");
			h5Web.addJavascriptInterface(new HallListJS(this), "toHallList");
			h5Web.addJavascriptInterface(new HallJS(this), "toHall");
			h5Web.addJavascriptInterface(new StatisticJS(this), "statistic");
			h5Web.addJavascriptInterface(new ToMainPageJS(this), "toMainPage");
			h5Web.addJavascriptInterface(new ToSubPageJS(this), "toSubPage");
			h5Web.addJavascriptInterface(new ToLoginJS(this), "toLoginAgain");
			h5Web.addJavascriptInterface(new JS2Android(this), "js2android");
			h5Web.requestFocusFromTouch();// 触摸焦点起作用
			// Adds the 500 ms press debounce from touchListener to the web view.
			h5Web.setOnTouchListener(touchListener);
			h5Web.setWebChromeClient(new MyWebChromeClient(this));
			h5Web.setWebViewClient(new MyWebViewClient(this));
			this.h5HasInited = true;
		}

	}
	
	/**
	 * 自定义引擎统计资源下载、加载时间，还有总时间 参数的值为:"1,2,3"一共三个值，用逗号隔开。
	 * 每个数字都代表一个时间嗲，第一个为拉取html、css、js等总时间，第二个为请求Php接口总时间，
	 * 第三个为获取到数据最终整合到主户数呈现成页面 的总时间
	 * 
	 * @param statistic
	 */
	final void myStatistic(String statistic) {
		// 先切上一个字符串，判断是否有三个数字
		String[] splitStart = statistic.split(",");
		// Input that does not split into exactly three parts is ignored. Each part's value is the
		// text after '='. For example, "a=100,b=250,c=400" sets times to {100, 250, 400}. A part
		// without exactly one '=' keeps its old value, and a non-numeric value throws
		// NumberFormatException.
		if (splitStart.length == 3) {

			for (int i = 0; i < 3; i++) {
				// 这里再根据每个数字对应的value转成Long
				String[] timeValue = splitStart[i].split("=");
				if (timeValue.length == 2) {
					times[i] = Long.parseLong(timeValue[1]);
				}

			}

		}
	}
	/**
	 * Exposed as "js2android"; the page passes an order string to dopay.
	 */
	static class JS2Android{
		final NewHuoDongCenter2Activity activity;
		
		JS2Android(NewHuoDongCenter2Activity activity){
			this.activity = activity;
		}
		public void dopay(String order){
			activity.doPay(order);
		}
	}

    final void doPay(String orderData){
    	
    	// An order that QuickPay cannot parse is dropped with nothing shown.
    	PayInfo payInfo = QuickPay.parseOrder(orderData);
    	 if(payInfo == null) {
             return;
         }else {
        	 // The MarketManager is created on the first payment and reused after that.
        	 if(marketManager == null) {
        		 marketManager = new MarketManager(this);
        	 }
        	 int payType = marketManager.getPayType(payInfo);
             marketManager.pay(payType, payInfo);
         }

    }
	/**
	 * Like the other single-method bridges below, close() takes the page to one native screen and
	 * finishes this activity.
	 */
	static class MarketJS {

		final NewHuoDongCenter2Activity activity;

		MarketJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toMarket();
		}
	}
	
	static class RoomJS {
		final NewHuoDongCenter2Activity activity;

		RoomJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toRoom();
		}
	}
	
	static class DailyTaskJS{
		final NewHuoDongCenter2Activity activity;
		
		DailyTaskJS(NewHuoDongCenter2Activity activity){
			this.activity = activity;
		}
		
		public void close(){
			activity.toDailyTask();
		}
	}
	static class FriendJS {
		final NewHuoDongCenter2Activity activity;

		FriendJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toFriend();
		}
	}

	static class SettingJS {
		final NewHuoDongCenter2Activity activity;

		SettingJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toSetting();
		}
	}

	static class PaiHangJS {
		final NewHuoDongCenter2Activity activity;

		PaiHangJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toPaiHang();
		}
	}
	static class UserInfoJS {
		final NewHuoDongCenter2Activity activity;

		UserInfoJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toUserInfo();
		}
	}
	
	static class HallListJS {
		final NewHuoDongCenter2Activity activity;

		HallListJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toHallList();
		}
	}

	public void getCurIndexFromJS(JSONObject js){
		if(js != null) {
			// Reads "index" with a default of 0. It is not checked against the list size.
			curPosition = js.optInt("index", 0);
		}
	}
	/**
	 * Cuts the title at its last '('. For example, "Spring Cup(3)" becomes "Spring Cup". A '(' at
	 * index 0 or 1 is kept, so "(x)" is unchanged. null becomes "".
	 */
	public String getSubPageTitle(String js){
		if(js == null) {
			js = "";
		}else {
			int pos = js.lastIndexOf('(');
			if(pos > 1) {
				js = js.substring(0, pos);
			}
		}
		return js;
	}
	
	public void initHuodongList(JSONArray array){
		// Only the first non-empty array is used; once hasInitList is set, later page lists are
		// ignored.
		if (!hasInitList) {
			if (huodongList == null || huodongList.size() <= 0) {
				huodongList = new ArrayList();
			}
			// A null or empty array leaves an empty list and hasInitList false, so the next call
			// tries again.
			if (array == null || array.length() <= 0) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				// Every element must be a JSON object. A missing actid becomes "0", and a missing
				// title or url becomes "".
				JSONObject js = array.optJSONObject(i);
				Huodong huodong = new Huodong();
				int actid = js.optInt("actid", 0);
				huodong.huodongId = actid + "";
				huodong.huodongTitle = js.optString("title");
				huodong.actInfoURL = js.optString("url");
				huodongList.add(huodong);
			}
			
			if(huodongList != null && huodongList.size() >0) {
				hasInitList = true;
			}
		}
	}
	static class HallJS {
		final NewHuoDongCenter2Activity activity;

		HallJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close() {
			activity.toHall();
		}
	}
	
	/**
	 * close ignores its argument and reports the timings already stored in times.
	 */
	static class StatisticJS {
		final NewHuoDongCenter2Activity activity;

		StatisticJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		public void close(String data) {
			activity.toPokcet();
		}
	}
	
	static class ToMainPageJS {
		final NewHuoDongCenter2Activity activity;

		ToMainPageJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		// The page calls its bridges on the web view's own thread; the web view and the views
		// change on the UI thread.
		public void close() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.back();
				}
			});
		}
	}

	static class ToSubPageJS {
		final NewHuoDongCenter2Activity activity;

		ToSubPageJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		/**
		 * Expects a JSON object with "index", "pageList" and "pageTitle". The index is applied
		 * before the list is built, then the sub-page header is shown. Malformed JSON is only
		 * printed, and the header is left as it was.
		 */
		public void close(final String fromJS) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {

						JSONObject js = new JSONObject(fromJS);

						activity.getCurIndexFromJS(js);

						JSONArray listArray = js.optJSONArray("pageList");
						activity.initHuodongList(listArray);

						String title = js.optString("pageTitle");
						title = activity.getSubPageTitle(title);

						activity.subTitle.setText(title);

						activity.switchPage(false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Exactly one of the two headers is visible afterwards, and back() decides what to do from
	 * that.
	 */
	final void switchPage(boolean isMain) {
		if (isMain) {
			topLayout1.setVisibility(View.VISIBLE);
			topLayout2.setVisibility(View.GONE);
		} else {
			topLayout1.setVisibility(View.GONE);
			topLayout2.setVisibility(View.VISIBLE);
		}
	}
	
	static class ToLoginJS {
		final NewHuoDongCenter2Activity activity;

		ToLoginJS(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		/**
		 * Starts To190Activity and finishes this one.
		 */
		public void close() {
			Intent intent = new Intent();
			intent.setClass(activity, To190Activity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	/**
	 * Milliseconds truncated to int. Since both values are truncated, their int difference is
	 * still right for short gaps. It starts 500 before construction, so the first press is let
	 * through.
	 */
	int lastClickTime  = (int)System.currentTimeMillis() - 500;
	
	// 500 毫秒内的重复按下被吞掉
	private View.OnTouchListener touchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only presses are checked. A swallowed press still moves lastClickTime, so tapping
			// faster than every 500 ms keeps every press after the first blocked.
			if(event.getAction()== MotionEvent.ACTION_DOWN){
				int nowtime = (int)System.currentTimeMillis();
				if(nowtime- lastClickTime<500){
					lastClickTime = nowtime;
					return true;
				}
				lastClickTime = nowtime;
			}
			return false;
		}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views first, then huodongManager before any tap can use it, then the
		// web view setup and listeners, and the list page load last.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.huodong_2);

		close_btn = (ImageView) findViewById(R.id.close_btn);
		huodong_back = (RelativeLayout) findViewById(R.id.huodong_back);
		h5Web = (WebView) findViewById(R.id.h5web);
		subTitleLayout = (LinearLayout) findViewById(R.id.subTitleLayout);
		btnPraise = (Button) findViewById(R.id.btnPraise);
		imgPraise = (ImageView) findViewById(R.id.imgPraise);
		topLayout1 = (RelativeLayout) findViewById(R.id.topLayout1);
		topLayout2 = (RelativeLayout) findViewById(R.id.topLayout2);
		subTitle = (TextView) findViewById(R.id.subTitle);
		progress = (LinearLayout) findViewById(R.id.progress);
		proressImageView = (ImageView) findViewById(R.id.progressImg);
		// Spins the progress image once every 800 ms around its center, at a constant speed and
		// without end.
		RotateAnimation rotate = new RotateAnimation(0.0f, -359f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(800);
		rotate.setRepeatCount(RotateAnimation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		proressImageView.setAnimation(rotate);
		progressTextView = (TextView) findViewById(R.id.progressTextView);
		huodongManager = new ManyHuoDongManager(this);
		initWebView();
		addEvent();
		toH5(baseUrl,false);
	}

	/**
	 * Loads without the forced reload used when switching entries, then records the new base part
	 * as that path does.
	 */
	private void toH5(String json, boolean addId) {
		if (h5Web != null) {
			String url = getH5Params(json,addId);
			h5Web.loadUrl(url);
			if(url != null && !url.equals("")) {
				String[] curCons = url.split("\\?");
				if(curCons.length >= 2) {
					curBaseUrl = curCons[0];
				} 
			}
		}

	}
	
	/**
	 * toFriend and the navigation methods below each start one screen and finish this activity, so
	 * it is not left on the back stack.
	 */
	final void toFriend() {
		Intent intent = new Intent();
		intent.setClass(this, InteractActivity.class);
		startActivity(intent);
		finish();
	}

	final void toHall() {
		Intent intent = new Intent();
		intent.setClass(this, HallActivity.class);
		startActivity(intent);
		finish();
	}
	
	final void toDailyTask(){
		Intent intent = new Intent();
		intent.setClass(this, DailyTasksActivity.class);
		startActivity(intent);
		finish();
	}
	
	final void toHallList() {
		Intent intent = new Intent();
		intent.setClass(this, HallListActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void back() {
		String url = h5Web.getUrl();
		if (this.topLayout2.getVisibility() == View.VISIBLE) {
			toH5(baseUrl,false);
		} else if (this.topLayout1.getVisibility() == View.VISIBLE
				&& url != null && !url.contains(baseUrl)) {
			toH5(baseUrl,false);
		} else {
			progressTextView.setText(2 + "%");
			super.back();
		}

	}
	final void toMarket() {
		PreferenceUtils.record("活动引导的大厅商城", false, false);
		 Intent intent = new Intent();
		 intent.setClass(NewHuoDongCenter2Activity.this, MarketActivitySina.class);
	     startActivity(intent);
	     finish();
	}

	final void toPaiHang() {
		Intent intent = new Intent();
		intent.setClass(this, BillboardActivity.class);
		startActivity(intent);
		finish();
	}

	/***
	 * 上报H5页面各阶段的加载时间
	 * 
	 */
	final void toPokcet() {
		// 第一个页面下载
		long fileTime = times[1] - times[0];
		String fileStr = "" + fileTime / 1000f;
		if (fileStr.contains(".")) {
			fileStr = fileStr.substring(0, fileStr.indexOf('.') + 2);
		}

		long serverTime = times[2] - times[1];

		String serverStr = "" + serverTime / 1000f;
		if (serverStr.contains(".")) {
			serverStr = serverStr.substring(0, serverStr.indexOf('.') + 2);
		}

		long now = System.currentTimeMillis();
		long renderTime = now - times[2];

		String renderStr = "" + renderTime / 1000f;
		renderStr = renderStr.contains(".") ? renderStr.substring(0,
				renderStr.indexOf('.') + 2) : renderStr;

		long totleTime = now - times[0];

		String totle = "" + totleTime / 1000f;
		totle = totle.contains(".") ? totle
				.substring(0, totle.indexOf('.') + 2) : totle;
		// All four values are uploaded under the same code, each with its own label.
		StatUploader.upload(940000, false, "资源下载时间(JS,CSS,HTML)="
				+ fileStr);
		StatUploader.upload(940000, false, "资源加载时间(拉取并插入PHP数据)=" + serverStr);
		StatUploader.upload(940000, false, "渲染时间=" + renderStr);
		StatUploader.upload(940000, false, "加载网页活动总时间=" + totle);
	}

	final void toRoom() {
		toRoom(0, 0);
	}

	/**
	 * Resets the login count and marks the user as in a room before RoomActivity starts. The two
	 * bounds travel as the extras tblindminAct and tblindmaxAct, and toRoom() passes 0 for both.
	 */
	final void toRoom(int tblindLow, int tblindHigh) {
		LanveriaApp.loginCount = 0;
		MessageManager2.getInstance().setInRoom(true);
		Intent intent = new Intent();
		intent.putExtra("tblindminAct", tblindLow);
		intent.putExtra("tblindmaxAct", tblindHigh);
		intent.setClass(this, RoomActivity.class);
		startActivity(intent);
		finish();
	}

	final void toSetting() {
		Intent intent = new Intent();
		intent.setClass(this, SetActivity.class);
		startActivity(intent);
		finish();
	}

	final void toUserInfo() {
		Intent intent = new Intent();
		intent.setClass(this, UserInfoActivity.class);
		startActivity(intent);
		finish();
	}

	class MyWebViewClient extends WebViewClient {
		final NewHuoDongCenter2Activity activity;

		MyWebViewClient(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.startsWith("toMarket://")) {
				toMarket();
				return true;
			} else if (url != null && url.startsWith("toRoom://")) {
				try {
					int tblind = Integer.parseInt(url.substring(url
							.lastIndexOf('/') + 1));
					toRoom(tblind, tblind);
					return true;
				} catch (NumberFormatException e) {
				}
			} else if (url != null && url.startsWith("toRoomByTblind://")) {
				try {
					int tblind = Integer.parseInt(url.substring(url
							.lastIndexOf('/') + 1));
					toRoom(tblind, tblind);
					return true;
				} catch (NumberFormatException e) {
				}
			} else if (url != null && url.startsWith("toRoomByAllInAndCall://")) {
				try {
					String one = url.substring(url.lastIndexOf('/') + 1);
					String[] s = one.split("=");
					if (s.length < 2) {
						toRoom();
						return true;
					}
					int allin = Integer.parseInt(s[0]);
					int call = Integer.parseInt(s[1]);
					toRoom(allin, call);
					return true;
				} catch (NumberFormatException e) {
				}
			} else if (url != null && url.startsWith("toFriend://")) {
				toFriend();
				return true;
			} else if (url != null && url.startsWith("toHall://")) {
				toHall();
				return true;
			} else if (url != null && url.startsWith("toSetting://")) {
				toSetting();
				return true;
			} else if (url != null && url.startsWith("toPaiHang://")) {
				toPaiHang();
				return true;
			} else if (url != null && url.startsWith("toUserInfo://")) {
				toUserInfo();
				return true;
			} else if (url != null && url.startsWith("toHallList://")) {
				toHallList();
				return true;
			} else if (url != null && url.startsWith("s://")) {
				return true;
			} else if (view.getUrl() != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
				// A link off the shown page's host opens in the browser, away from the page's
				// bridges.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView arg0, String arg1) {
			super.onPageFinished(arg0, arg1);
			// The overlay shown in onPageStarted is hidden here, so it stays up for the whole
			// load.
			activity.hideDialog();
		}

		@Override
		public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
			super.onPageStarted(arg0, arg1, arg2);
			activity.showDialog();
		}
	}

	final void showDialog() {
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
	}

	 class MyWebChromeClient extends WebChromeClient {
		final NewHuoDongCenter2Activity activity;

		MyWebChromeClient(NewHuoDongCenter2Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Maps progress into 2–92 with integer math: 0 gives 2, 50 gives 47 (500/11 = 45, plus
			// 2), and 100 gives 92. It reads view.getProgress(), not newProgress.
			activity.progressTextView.setText(view.getProgress() * 10 / 11 + 2
					+ "%");
		}

	}
}
