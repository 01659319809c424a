/*
 * Shows up to four promotional activities as a row of tabs, each with a title, time, description,
 * big image and a reward or share button. ManyHuoDongManager loads the list in onCreate, and its
 * callback calls setValues(0). setValues copies the chosen entry's huodongId, isLottery and
 * actType into fields that onClick and the callbacks read later. Reward and questionnaire actions
 * go through Act.getAward requests or manager calls, and the manager's parsed state drives the
 * button colour and the popups. The share button opens an embedded WebView whose page calls back
 * through three JavaScript bridges, each of which hands its work to a UiMessageHandler.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.UserData;
import com.lanveria.texaspoker.application.popupwindow.ClickCallback;
import com.lanveria.texaspoker.application.popupwindow.ConfirmPopup;
import com.lanveria.texaspoker.application.popupwindow.GoodsClickListener;
import com.lanveria.texaspoker.application.popupwindow.QuestionnairePopup;
import com.lanveria.texaspoker.application.popupwindow.TipPopup;
import com.lanveria.texaspoker.application.popupwindow.UserInfoPopup;
import com.lanveria.texaspoker.application.popupwindow.WordCupResultPopup;
import com.lanveria.texaspoker.application.share.ExitCancelListener;
import com.lanveria.texaspoker.application.share.NetUtil;
import com.lanveria.texaspoker.application.share.ShareListener;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.async.ProgressRunner;
import com.lanveria.texaspoker.base.common.ClickGuard;
import com.lanveria.texaspoker.base.common.ExitConfirmListener;
import com.lanveria.texaspoker.base.common.JsonUtil;
import com.lanveria.utils.LogUtil;
import com.lanveria.texaspoker.base.common.UiMessageHandler;
import com.lanveria.texaspoker.base.config.DensityHelper;
import com.lanveria.texaspoker.base.config.ImageCache;
import com.lanveria.texaspoker.base.config.ScreenUtil;
import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.http.toolbox.ImageInfo;
import com.lanveria.texaspoker.base.http.toolbox.ImageLoadListener;
import com.lanveria.texaspoker.base.php.PhpPoster;
import com.lanveria.texaspoker.base.php.RewardResponse;
import com.lanveria.texaspoker.core.R;
import com.lanveria.texaspoker.platform.PlatformHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Every clickable view in the layout reports to this activity's single onClick, which dispatches
 * on the view that was clicked.
 */
public class ManyGameHuoDongActivity extends LanveriaActivity implements
		View.OnClickListener {
	private TextView game_huodong_ceter;
	private TextView huodongTitle;
	private TextView huodongTime;
	private TextView huodongTimeTitle;
	private TextView huodongContext;
	Button immediateGet;
	private Button shareLottery;
	WebView webView;
	private LinearLayout progress;
	TextView progressTextView;
	private ImageView proressImageView;
	private ImageView huodongImage;
	private ImageView huodong1;
	private ImageView huodong2;
	private ImageView huodong3;
	private ImageView huodong4;
	private TextView notOpen1;
	private TextView notOpen2;
	private TextView notOpen3;
	private TextView notOpen4;
	private ImageView anim_huodong;
	private ImageView huodongclose;
	private ProgressBar huodong_image_loading;
	/**
	 * Makes initWebView run its setup once, so the JavaScript bridges and the chrome client are
	 * not registered again on every share click.
	 */
	private Boolean webHasInited = false;
	/**
	 * listhuodong and listNotOpen are parallel lists of four entries, built in findViews in the
	 * same order. Slot i holds tab i's image and its "not open" label.
	 */
	private List listhuodong;
	private List listNotOpen;
	private Animation anim;
	int actType;
	private String zhuanpanImg;
	/**
	 * Counts finished tag-image loads, failed ones included. Only setHuoDongTag increments it, and
	 * nothing here resets it.
	 */
	private int index = 0;
	JSONObject questionnaireExtra;
	QuestionnairePopup QuestionPop = null;
	String msgToShare = "";
	/**
	 * True while the web page is shown. back() uses it to close the page instead of leaving the
	 * screen.
	 */
	private boolean isInH5 = false;
	private boolean isInvitePopShow = false;

	private final int POPUPALERT = 1;
	private final int POPUPREWARD = 2;
	private final int POPUPWORDCUPRESULT = 3;
	private final int POPUPZHUANPAN = 110;// 转盘
	private final int POPUPQUESTIONNAIRE = 120;

	/**
	 * huodongId, isLottery and actType describe the currently selected tab. setValues copies them
	 * from the list entry.
	 */
	String huodongId;
	int isLottery;
	/**
	 * X offset where the tab highlight anim_huodong currently rests. It is the start point of the
	 * next TranslateAnimation and must be updated after each move.
	 */
	float mobileCoordinates = 0;
	/**
	 * Pixel distance between neighbouring tabs, from 195 dp. Tab i's highlight sits at i times
	 * this value.
	 */
	private float divideScreenWith;
	ManyHuoDongManager huodongManager;
	LinkedHashMap questionnaireMap;
	LinkedHashMap resultMap;
	/**
	 * A zero-length array used only as a monitor, so resultTitle and resultMap are written and
	 * read together in setData and showWordCupGuessResultPop.
	 */
	byte[] lock = new byte[0];// 竞猜结果线程锁
	String resultTitle = "";// 竞猜结果标题
	String shareHuoDongID;
	/**
	 * The manager's activity list. setValues and stepToOtherActivity refresh it, and onClick
	 * indexes it by tab position.
	 */
	private List listNumber;
	/**
	 * When this is set and needPopRewardPop is not, a successful questionnaire submit also shows
	 * the guess-result popup. needPopRewardPop also suppresses the user-info popup in
	 * huodongRewardCallBack.
	 */
	public boolean needPopWordCupResult = false;//需要弹竞猜结果页
	public boolean needPopRewardPop = false;//需要弹活动奖励页
	/**
	 * H5页面点击分享
	 * */
	final void Share(String h5id) {
		// Any SID other than "79" takes the screenshot-and-share path. That SID instead hands
		// msgToShare and both ids to PlatformHelper's invite flow and closes the page.
		if (!PHPCMDConstants.CURRENT_SID.equals("79")) {

			LanveriaApp.getApplication().showToastTop(
					getString(R.string.share_fb_notify));
			// new Handler() binds to the calling thread's looper. After 2000 ms it captures
			// whatever the WebView shows at that moment.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap = getWebViewPic();
					if (bitmap != null) {
						// Captured before stepToOtherActivity runs, because that call may pass
						// through setValues and replace huodongId. The share-success request then
						// still names the activity that was shared.
						shareHuoDongID = huodongId;
						SharePicture(bitmap);
					}
					// Runs even when the capture is empty. If no tab matches h5id, it only closes
					// the page.
					stepToOtherActivity(h5id + "");
				}
			}, 2000);
		} else {

			PlatformHelper.getInstance().inviteFriendsInHuoDong(this,
					126, msgToShare, huodongId, h5id);;
			isInvitePopShow = true;
			closeH5();
		}
	}

	/** 分享图片 */
	final void SharePicture(Bitmap bitmap) {

		// The share goes out without a dialog. Only onSuccess talks back to the manager, calling
		// getH5Data with flag 1 and no callback, whereas opening the page uses flag 0 with a
		// callback.
		NetUtil.share(
				this,
				new ExitCancelListener()
						.setTitle("Lanveria")
						.setBitmap(bitmap)
						.setShowDialog(false)
						.setShareType(1)
						.setListener(
								new ShareListener() {

									@Override
									public void onSuccess() {
										LanveriaApp
												.getApplication()
												.showToastTop(
														LanveriaApp.getApplication()
																.getString(
																		R.string.share_fb_sucess));
										// 发送分享成功的请求
										huodongManager.getH5Data(shareHuoDongID,
												1, null);

									}

									@Override
									public void onError() {
										LanveriaApp
												.getApplication()
												.showToastTop(
														LanveriaApp.getApplication()
																.getString(
																		R.string.share_fb_fail));

									}

									@Override
									public void onDismiss() {

									}
								}).build());

	}

	/** 显示问卷调查 */
	final void ShowQuestionnaire() {
		// Needs both the questionnaireMap and the huodongId that setValues set, and otherwise does
		// nothing. The popup is kept in QuestionPop so the retry paths in
		// SubmitQuestionnaireCallBack can close it.
		if (questionnaireMap != null && huodongId != null) {
			QuestionPop = new QuestionnairePopup(this, this.huodongManager,
					this.questionnaireMap, huodongId,
					new SubmitQuestionnaireCallBack(this), questionnaireExtra);
			openPopupWindow(POPUPQUESTIONNAIRE, QuestionPop);
		}
	}

	/** 关闭H5页面 */
	final void closeH5() {
		progress.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		// Loading an empty document clears the page, so the next time the share button opens the
		// view it starts blank rather than showing the previous content.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		isInH5 = false;

	}

	/* 初始化View */
	private void findViews() {
		game_huodong_ceter = (TextView) findViewById(R.id.game_huodong_ceter);
		game_huodong_ceter.getPaint().setFakeBoldText(true);
		huodongTitle = (TextView) findViewById(R.id.huodong_title);
		huodongTimeTitle = (TextView) findViewById(R.id.huodong_time_title);
		huodongTime = (TextView) findViewById(R.id.huodong_time);
		huodongContext = (TextView) findViewById(R.id.huodong_context);
		immediateGet = (Button) findViewById(R.id.immediate_get);

		shareLottery = (Button) findViewById(R.id.share_lottery);
		webView = (WebView) findViewById(R.id.webView);
		progress = (LinearLayout) findViewById(R.id.progress);
		progressTextView = (TextView) findViewById(R.id.progress_text);
		proressImageView = (ImageView) findViewById(R.id.progress_image);
		// Turns counter-clockwise around the image's centre, once every 800 ms, at constant speed
		// and without end, as a spinner for the loading panel.
		RotateAnimation animation = new RotateAnimation(0f, -359f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		/** 设置旋转时间 */
		animation.setDuration(800);
		// 这两行 让动画一直动
		animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
		animation.setInterpolator(new LinearInterpolator());// 匀速旋转
		/** 动画 */
		proressImageView.setAnimation(animation);

		huodongImage = (ImageView) findViewById(R.id.huodong_image);
		huodong_image_loading = (ProgressBar) findViewById(R.id.huodongimage_loading);
		huodong1 = (ImageView) findViewById(R.id.huodong1);

		huodong2 = (ImageView) findViewById(R.id.huodong2);
		huodong3 = (ImageView) findViewById(R.id.huodong3);
		huodong4 = (ImageView) findViewById(R.id.huodong4);
		notOpen1 = (TextView) findViewById(R.id.hdtext1);
		notOpen2 = (TextView) findViewById(R.id.hdtext2);
		notOpen3 = (TextView) findViewById(R.id.hdtext3);
		notOpen4 = (TextView) findViewById(R.id.hdtext4);
		anim_huodong = (ImageView) findViewById(R.id.anim_huodong);
		huodongclose = (ImageView) findViewById(R.id.huodong_close);
		// Pairs tab i with label i. Both lists end up with exactly four entries, so indexes 0 to 3
		// are always valid on them.
		ImageView[] imageViewArray = { huodong1, huodong2, huodong3, huodong4 };
		TextView[] notOpenViewarr = { notOpen1, notOpen2, notOpen3, notOpen4 };
		listhuodong = new ArrayList();
		listNotOpen = new ArrayList();
		for (int i = 0; i < imageViewArray.length; i++) {
			listhuodong.add(imageViewArray[i]);
			listNotOpen.add(notOpenViewarr[i]);
		}

	}

	/** H5页面截图 */
	final Bitmap getWebViewPic() {
		Picture picture = null;
		Bitmap bt = null;
		if (webView != null) {
			// A zero width or height means nothing has been drawn yet, and null is returned so
			// Share skips the share. The bitmap covers the whole page at 4 bytes per pixel, so
			// 1080 x 5000 takes about 21.6 MB.
			picture = webView.capturePicture();
			if (picture.getWidth() > 0 && picture.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),
						picture.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				picture.draw(canvas);
				bt = bitmap;
			} else {
				bt = null;
			}
		} else {
			bt = null;
		}
		return bt;
	}

	/**
	 * progress is the inline loading panel inside the layout, not a separate dialog. The null
	 * check tolerates calls made before findViews.
	 */
	final void hideDialog() {
		if (this.progress != null) {
			this.progress.setVisibility(View.GONE);
		}
	}

	/** 初始化WebView */
	private void initWebView() {
		// Enables JavaScript and exposes three bridge objects under the names ActClose,
		// ActOtherActivity and ActShare for the page's script. The touch listener drops DOWN
		// events that come within 500 ms of each other.
		if (this.webView != null && !this.webHasInited) {
			this.webView.getSettings().setJavaScriptEnabled(true);

			this.webView.addJavascriptInterface(new CloseJS(this),
					"ActClose");
			this.webView.addJavascriptInterface(new OtherActivityJS(
					this), "ActOtherActivity");

			this.webView.addJavascriptInterface(
					new shareJS(this), "ActShare");

			this.webView.requestFocusFromTouch();
			this.webView.setWebChromeClient(new MyWebChromeClient(this));
			this.webView.setOnTouchListener(this.touchListener);
			this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			this.webHasInited = true;
		}
	}

	/** 移动动画 */
	final void romveAnimation(float x) {
		// Moves the highlight from its current offset to x over 400 ms. fillAfter keeps it at x
		// afterwards, and callers then store x in mobileCoordinates so the next move starts there.
		// Going from tab 0 to tab 2 animates from 0 to 2 * divideScreenWith.
		anim = new TranslateAnimation(mobileCoordinates, x, 0, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim_huodong.startAnimation(anim);
	}

	/** 设置活动说明的大图 */
	final void setHuoDongImage() {
		// Runs for every outcome of the big-image fetch. It always hides the spinner and falls
		// back to the bundled drawable when the manager has no bitmap.
		huodong_image_loading.setVisibility(View.GONE);
		if (huodongManager.gethuodongimage() == null) {
			huodongImage.setImageResource(R.drawable.huodong);
		} else {
			huodongImage.setImageBitmap(huodongManager.gethuodongimage());
		}
	}

	/** 设置活动的TAG图片 */
	final void setHuoDongTag() {
		huodong_image_loading.setVisibility(View.GONE);
		// index counts finished tag-image loads, whether they succeeded or failed. Bitmaps are
		// applied only once the count reaches the number of remote tab images among the first
		// four activities, and then all slots are filled together. With three remote tabs, the
		// third callback paints all three.
		index++;
		LogUtil.e(this, "setHuoDongTag index:" + index);
		// Only the first four entries have tab slots.
		int max = listNumber.size() > 4 ? 4 : listNumber.size();
		int remote = 0;
		for (int i = 0; i < max; i++) {
			String tab = ((Huodong) listNumber.get(i)).tabImg;
			// "tag" and "mianfei" tabs use a bundled drawable and start no load, so they do not
			// count toward the loads to wait for.
			if (!tab.equals("tag") && !tab.equals("mianfei")) {
				remote++;
			}
		}
		// Because index is never reset, when a later setValues starts new loads the condition
		// already holds, and each callback repaints at once. Slots whose load failed stay blank,
		// since setValues cleared them.
		if (remote <= index) {
			for (int i = 0; i < max; i++) {
				LogUtil.e(this, "setHuoDongTag i:" + i + " tabImg:"
						+ ((Huodong) listNumber.get(i)).tabImg);
				if (huodongManager.getMap().get(
						((Huodong) listNumber.get(i)).tabImg) != null) {
					((ImageView) listhuodong.get(i))
							.setImageBitmap(huodongManager.getMap()
									.get(((Huodong) listNumber.get(i)).tabImg));
				}

			}
		}

	}

	/** 设置活动的按钮点击 */
	private void setHuodongButton(final int position,
			final String huodongId2, final float coordinate, final int isLottery2, int acttype) {
		// Lottery entries and actType 3 or 8 switch tabs straight away. Every other entry first
		// asks the server for its award state, so the button reflects that entry before the tab is
		// shown.
		if (isLottery2 == 1 || acttype == 3 || acttype == 8) {
			setValues(position);
			romveAnimation(coordinate);
			this.mobileCoordinates = coordinate;
		} else {
			ProgressRunner.show(this,
					getString(R.string.huodong_content_wait), false,
					new BackgroundTask() {
	
						RewardResponse huodongRewardGet = new RewardResponse();
						PhpPoster huodongrewardpost = new PhpPoster();
						// Read when the task object is built, before the background request.
						// aVersion is sent only when a stored value exists.
						String version = DensityHelper.getString(
								"huodong_version", "");
	
						@Override
						public void onUIBackPressed() {
	
						}
	
						@Override
						public void onThreadRun() {
							TreeMap<String, Object> map = new TreeMap<String, Object>();
							map.put("actID", huodongId2);
	                        map.put("isGetAward", 0);
	                        map.put("actVer","2.1");
	                        if(!version.equals("")){
	                        	map.put("aVersion", version);
	                        }
							this.huodongrewardpost.setMode(0);
							this.huodongrewardpost.request(
									this.huodongRewardGet, "Act.getAward", map,
									10000);
	
							// Parsing into the manager happens on the worker thread, so
							// onAfterUIRun reads the result only through getIscangetreward.
							huodongManager
									.explainhuodongRewardData(this.huodongRewardGet);
						}
	
						@Override
						public void onAfterUIRun() {
	                        // Reward state 0 gives a disabled grey button, 1 an enabled green one
	                        // and 2 hides it. Any other value leaves the button visible as it was.
	                        // setValues then applies the same rules again.
	                        if(isLottery2==1){
	                        	immediateGet.setVisibility(View.VISIBLE);
	    						immediateGet.setEnabled(true);
	    						immediateGet.setBackgroundResource(R.drawable.green_button_9);
	                        }
	                        else{
	                        	immediateGet.setVisibility(View.VISIBLE);
	    						if (huodongManager.getIscangetreward() == 0) {
	    							immediateGet.setEnabled(false);
	    							immediateGet.setBackgroundResource(R.drawable.gray_button_9);
	    						} else if (huodongManager.getIscangetreward() == 2) {
	    							immediateGet.setVisibility(View.GONE);
	    						} else if(huodongManager.getIscangetreward() == 1){
	    							immediateGet.setVisibility(View.VISIBLE);
	    							immediateGet.setEnabled(true);
	    							immediateGet.setBackgroundResource(R.drawable.green_button_9);
	    						}
	                        }
	                        
						
							setValues(position);
							romveAnimation(coordinate);
							mobileCoordinates = coordinate;
						}
	
					});
	
		}
	}

	/** 设置各种监听 */
	private void setListener() {
		// The same activity handles every one of these clicks. Only the two buttons and the close
		// icon also get the JsonUtil touch listener.
		immediateGet.setOnClickListener(this);
		immediateGet.setOnTouchListener(JsonUtil.createTouchListener());
		shareLottery.setOnClickListener(this);
		shareLottery.setOnTouchListener(JsonUtil.createTouchListener());
		huodong1.setOnClickListener(this);
		huodong2.setOnClickListener(this);
		huodong3.setOnClickListener(this);
		huodong4.setOnClickListener(this);
		this.huodongclose.setOnClickListener(this);
		this.huodongclose.setOnTouchListener(JsonUtil.createTouchListener());

	}

	/** 设置标签的状态 */
	private void setTagImage(int count) {
		// count is the list size minus one, for sizes 1 to 3. The slots after the real entries get
		// the placeholder drawable, a visible label and are disabled. This keeps onClick from
		// reading listNumber past its end: with two entries, tab 3 would otherwise call get(2).
		if (count == 0) {
			huodong2.setVisibility(View.VISIBLE);
			huodong2.setImageResource(R.drawable.activity_tab_wei);
			huodong2.setEnabled(false);
			notOpen2.setVisibility(View.VISIBLE);
			huodong3.setVisibility(View.VISIBLE);
			huodong3.setImageResource(R.drawable.activity_tab_wei);
			notOpen3.setVisibility(View.VISIBLE);
			huodong3.setEnabled(false);
			huodong4.setVisibility(View.VISIBLE);
			huodong4.setImageResource(R.drawable.activity_tab_wei);
			notOpen4.setVisibility(View.VISIBLE);
			huodong4.setEnabled(false);
		} else if (count == 1) {
			huodong3.setVisibility(View.VISIBLE);
			huodong3.setImageResource(R.drawable.activity_tab_wei);
			huodong3.setEnabled(false);
			notOpen3.setVisibility(View.VISIBLE);
			huodong4.setVisibility(View.VISIBLE);
			huodong4.setImageResource(R.drawable.activity_tab_wei);
			notOpen4.setVisibility(View.VISIBLE);
			huodong4.setEnabled(false);
		} else if (count == 2) {
			huodong4.setVisibility(View.VISIBLE);
			huodong4.setImageResource(R.drawable.activity_tab_wei);
			huodong4.setEnabled(false);
			notOpen4.setVisibility(View.VISIBLE);
		}

	}

	/** 显示指定活动 */
	final void setValues(int num) {

		// Re-reads the list on every call. An empty or missing list returns early and leaves the
		// screen as it was.
		listNumber = huodongManager.getHuodonglist();
		if (listNumber == null || listNumber.size() == 0) {
			return;
		}
		if (listNumber.size() >= 1) {
			// num must be a valid index into the list, or get throws. These fields are what later
			// clicks and reward callbacks act on.
			huodongId = ((Huodong) listNumber.get(num)).huodongId;
			isLottery = ((Huodong) listNumber.get(num)).isLottery;
			actType = ((Huodong) listNumber.get(num)).actType;
			questionnaireMap = ((Huodong) listNumber.get(num)).questionnaireMap;
			questionnaireExtra = ((Huodong) listNumber.get(num)).questionnaireExtraInfo;
			zhuanpanImg = ((Huodong) listNumber.get(num)).zhuanpanImg;
			anim_huodong.setVisibility(View.VISIBLE);

			int listsize = listNumber.size();

			int max = listsize > 4 ? 4 : listsize;

			// Every call clears all visible tab images and restarts their loads. Tab values other
			// than "tag" and "mianfei" are treated as image keys, and their bitmaps arrive through
			// setHuoDongTag.
			for (int i = 0; i < max; i++) {
				((ImageView) listhuodong.get(i)).setVisibility(View.VISIBLE);
				((ImageView) listhuodong.get(i)).setImageDrawable(null);
				((TextView) listNotOpen.get(i)).setVisibility(View.GONE);

				if (((Huodong) listNumber.get(i)).tabImg.equals("tag")) {
					((ImageView) listhuodong.get(i))
							.setImageResource(R.drawable.guanggao);
				} else if (((Huodong) listNumber.get(i)).tabImg
						.equals("mianfei")) {
					((ImageView) listhuodong.get(i))
							.setImageResource(R.drawable.guanggao);
				} else {
					DensityHelper.loadTagImage(
							((Huodong) listNumber.get(i)).tabImg,
							new InithuodongTagCallBack(this));
				}
			}

			// With four or more entries, none of the four tabs is greyed out.
			if (listNumber.size() == 1) {
				setTagImage(0);
			} else if (listNumber.size() == 2) {
				setTagImage(1);
			} else if (listNumber.size() == 3) {
				setTagImage(2);
			}

		}

		huodongTitle.setText(((Huodong) listNumber.get(num)).huodongTitle);
		huodongTime.setText(((Huodong) listNumber.get(num)).huodongTime);
		// Dashes become line breaks only when splitting gives at least two parts. "a-b" shows as
		// two lines, but "a-" splits to one part, because trailing empty strings are dropped, and
		// is shown unchanged.
		if (((Huodong) listNumber.get(num)).huodongContext.split("-").length >= 2) {
			huodongContext
					.setText(((Huodong) listNumber.get(num)).huodongContext
							.replace("-", "\n"));
		} else {
			huodongContext
					.setText(((Huodong) listNumber.get(num)).huodongContext);
		}
		huodongTimeTitle.setVisibility(View.VISIBLE);
		immediateGet.setText(((Huodong) listNumber.get(num)).butInfo);
		// actType 8 shows only the share button. Lottery entries and actType 3 always get an
		// enabled green button. Others follow the last parsed reward state: 0 grey and disabled, 1
		// green, 2 hidden.
		if(this.actType==8){
			this.shareLottery.setVisibility(View.VISIBLE);
			this.immediateGet.setVisibility(View.GONE);
		}
		else if (this.isLottery == 1 || this.actType == 3) {
			this.shareLottery.setVisibility(View.GONE);
			this.immediateGet.setVisibility(View.VISIBLE);
			this.immediateGet.setEnabled(true);
			this.immediateGet.setBackgroundResource(R.drawable.green_button_9);
		}
		else {
			this.shareLottery.setVisibility(View.GONE);
			this.immediateGet.setVisibility(View.VISIBLE);
			if (huodongManager.getIscangetreward() == 0) {
				immediateGet.setEnabled(false);
				immediateGet.setBackgroundResource(R.drawable.gray_button_9);
			} else if (huodongManager.getIscangetreward() == 2) {
				immediateGet.setVisibility(View.GONE);
			} else if(huodongManager.getIscangetreward() == 1){
				immediateGet.setVisibility(View.VISIBLE);
				immediateGet.setEnabled(true);
				immediateGet.setBackgroundResource(R.drawable.green_button_9);
			}
		}

		// "img" selects the bundled drawable. A cache hit shows at once. A miss shows the spinner
		// until InithuodongImageCallBack calls setHuoDongImage.
		if (((Huodong) listNumber.get(num)).huodongImageURL.equals("img")) {
			huodongImage.setImageResource(R.drawable.huodong);
		} else {
			Bitmap image = ImageCache
					.get(((Huodong) listNumber.get(num)).huodongImageURL);
			if (image != null) {
				huodongImage.setImageBitmap(image);
			} else {
				huodong_image_loading.setVisibility(View.VISIBLE);
				huodongManager.gethuodongImageData(new InithuodongImageCallBack(
						this), ((Huodong) listNumber.get(num)).huodongImageURL);
			}
		}

	}

	/** 设置获得转盘数据之后的到的按钮点击事件 */
	private void setZhuanpanButton(final String huodongId2,
			final int isLottery2, final boolean isZhuanpan) {
		// Sends the same Act.getAward query as setHuodongButton, but afterwards always shows an
		// enabled green button and then acts on the parsed reward state.
		ProgressRunner.show(this,
				getString(R.string.huodong_content_wait), false,
				new BackgroundTask() {

					RewardResponse huodongRewardGet = new RewardResponse();
					PhpPoster huodongrewardpost = new PhpPoster();
					String version = DensityHelper.getString("huodong_version",
							"");

					@Override
					public void onUIBackPressed() {

					}

					@Override
					public void onThreadRun() {
						LogUtil.e(this, "setHuodongButton huodongid:"
								+ huodongId2);
						TreeMap<String, Object> map = new TreeMap<String, Object>();
						map.put("actID", huodongId2);
						map.put("isGetAward", 0);
						map.put("actVer", "2.1");
						if (!version.equals("")) {
							map.put("aVersion", version);
						}
						this.huodongrewardpost.setMode(0);
						this.huodongrewardpost.request(this.huodongRewardGet,
								"Act.getAward", map, 10000);

						huodongManager
								.explainhuodongRewardData(this.huodongRewardGet);
					}

					@Override
					public void onAfterUIRun() {
						immediateGet.setVisibility(View.VISIBLE);
						immediateGet.setEnabled(true);
						immediateGet
								.setBackgroundResource(R.drawable.green_button_9);
						LogUtil.e(this, "setZhuanpanButton huodongManager.getIscangetreward():"+huodongManager.getIscangetreward());
						// For lottery entries, only reward state 1 enables zhuanpanEnabled.
						// Questionnaire entries open the popup with a can-claim flag and the
						// manager's getDec text, provided the questionnaire data was loaded.
						if (isZhuanpan) {// 转盘活动
							if (huodongManager.getIscangetreward() == 0) {
								UserData.get().zhuanpanEnabled = false;
							} else if (huodongManager.getIscangetreward() == 1) {
								UserData.get().zhuanpanEnabled = true;
							} else if (huodongManager.getIscangetreward() == 2) {
								UserData.get().zhuanpanEnabled = false;
							}
						} else if (questionnaireMap != null
								&& ManyGameHuoDongActivity.this.huodongId != null) {
							openPopupWindow(
									POPUPQUESTIONNAIRE,
									new QuestionnairePopup(
											ManyGameHuoDongActivity.this,
											huodongManager,
											questionnaireMap,
											ManyGameHuoDongActivity.this.huodongId,
											new SubmitQuestionnaireCallBack(
													ManyGameHuoDongActivity.this),
											huodongManager.getIscangetreward() == 1,huodongManager.getDec(),
											questionnaireExtra));
						}

					}

				});

	}

	/** 显示等待框 */
	final void showDialog() {
		if (this.progress != null) {
			this.progress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts 500 ms in the past so the first touch is never dropped. The int cast wraps, but
	 * subtracting two wrapped values still gives the true gap for gaps under about 24 days.
	 */
	int lastClickTime = (int) System.currentTimeMillis() - 500;

	/** 屏蔽用户点击速度太快造成的回调 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int time = (int) System.currentTimeMillis();
				// A dropped touch still moves lastClickTime forward. Taps 300 ms apart are
				// therefore all dropped after the first, until a 500 ms pause.
				if ((time - lastClickTime) < 500) {
					lastClickTime = time;
					return true;
				}
				lastClickTime = time;
			}
			// Returning false lets the WebView handle the touch normally.
			return false;
		}
	};

	@Override
	public void back() {
		// While the web page is shown, back only closes it and keeps this screen open.
		if (isInH5) {
			this.closeH5();
		} else {
			super.back();
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isFastClick()) {
			return;
		}
		if (v.equals(this.immediateGet)) {
			// Lottery and questionnaire (actType 3) entries ask the server for the award state
			// first. Other entries go straight to the manager's reward call, whose result
			// huodongRewardCallBack handles.
			if (this.isLottery == 1) {
				setZhuanpanButton(huodongId, isLottery, true);
			} else if (this.actType == 3) {// 问卷
				setZhuanpanButton(huodongId, isLottery, false);

			} else {
				huodongManager.gethuodongReWardData(new huodongRewardCallBack(
						this), huodongId, isLottery, actType);
			}
		} else if (v.equals(huodong1)) {
			// The tabs send their index and the offset index * divideScreenWith. For example,
			// where 195 dp is 585 px, tab 4 moves to 1755.
			setHuodongButton(0, ((Huodong) listNumber.get(0)).huodongId, 0,
					((Huodong) listNumber.get(0)).isLottery,
					((Huodong) listNumber.get(0)).actType);
		}

		else if (v.equals(this.huodong2)) {
			setHuodongButton(1, ((Huodong) listNumber.get(1)).huodongId,
					divideScreenWith, ((Huodong) listNumber.get(1)).isLottery,
					((Huodong) listNumber.get(1)).actType);
		} else if (v.equals(huodong3)) {
			setHuodongButton(2, ((Huodong) listNumber.get(2)).huodongId,
					2 * divideScreenWith,
					((Huodong) listNumber.get(2)).isLottery,
					((Huodong) listNumber.get(2)).actType);
		}

		else if (v.equals(huodong4)) {
			setHuodongButton(3, ((Huodong) listNumber.get(3)).huodongId,
					3 * divideScreenWith,
					((Huodong) listNumber.get(3)).isLottery,
					((Huodong) listNumber.get(3)).actType);
		} else if (v.equals(this.shareLottery)) {
			// The panel shows "2%" until the first progress report arrives. getH5Data's callback
			// loads the returned HTML or closes the view on failure.
			showDialog();
			initWebView();
			webView.setVisibility(View.VISIBLE);
			isInH5 = true;
			progressTextView.setText("2%");
			huodongManager.getH5Data(huodongId, 0, new getH5DataCallBack(this));

		} else if (v.equals(this.huodongclose)) {
			// Goes through back(), so an open web page is closed before the screen itself.
			back();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_huodong_many);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Views and listeners must exist before inithuodongData, because its callback calls
		// setValues, which touches both.
		divideScreenWith = ScreenUtil.dpToPx(195);
		huodongManager = new ManyHuoDongManager(this);
		findViews();
		setListener();
		huodongManager.inithuodongData(new InithuodongDataCallBack(this));

	}

	public void showWordCupGuessResultPop() {
		// Reads under the same lock that SubmitQuestionnaireCallBack.setData writes under. Nothing
		// opens when no result map is stored or it is empty.
		synchronized (lock) {
			if (this.resultMap != null && this.resultMap.size() > 0) {
				openPopupWindow(POPUPWORDCUPRESULT, new WordCupResultPopup(
						this, this.resultMap, resultTitle, null));
			}
		}
	}

	// 跳转到其他活动
	public void stepToOtherActivity(final String actIndex) {
		// Only the first four entries are searched, by their huodongId string. The first match is
		// selected through setHuodongButton, which may make a server request. The page is closed
		// whether or not a match was found.
		listNumber = huodongManager.getHuodonglist();
		if (listNumber == null || listNumber.size() == 0) {
			return;
		}
		for (int i = 0; i < (listNumber.size() < 4 ? listNumber.size() : 4); i++) {
			if (((Huodong) listNumber.get(i)).huodongId.equals(actIndex)) {
				setHuodongButton(i, ((Huodong) listNumber.get(i)).huodongId, i
						* divideScreenWith,
						((Huodong) listNumber.get(i)).isLottery,
						((Huodong) listNumber.get(i)).actType);
				break;
			}
		}

		closeH5();
	}

	/**
	 * The page's script calls bridge methods off the UI thread. Each bridge therefore hands its
	 * work to a UiMessageHandler, whose onMsg calls back into the activity.
	 */
	static class CloseJS {

		final ManyGameHuoDongActivity activity;
		CloseJS(ManyGameHuoDongActivity activity){
			this.activity = activity;
		}
		@JavascriptInterface
		public void toClose() {
			new UiMessageHandler(4330, null)
					{

						@Override
						public void onMsg(int type, Object msg) {
							activity.closeH5();
						}

					}.post();
		}
	}

	static class OtherActivityJS {
		final ManyGameHuoDongActivity activity;
		OtherActivityJS(ManyGameHuoDongActivity activity){
			this.activity = activity;
		}
		@JavascriptInterface
		public void toOtherActivity(final int actIndex) {
			new UiMessageHandler(4330, null)
					{
						@Override
						public void onMsg(int type, Object msg) {
							activity.stepToOtherActivity(actIndex+"");
						}

					}.post();

		}
	}

	static class shareJS {

		final ManyGameHuoDongActivity activity;
		shareJS(ManyGameHuoDongActivity activity){
			this.activity = activity;
		}
		@JavascriptInterface
		public void toShare(final int h5Id) {
			new UiMessageHandler(4329,
					null) {
				@Override
				public void onMsg(int type, Object msg) {
					activity.Share(h5Id+"");
				}

			}.post();
		}
	}

	static class MyWebChromeClient extends WebChromeClient {

		final ManyGameHuoDongActivity activity;

		MyWebChromeClient(ManyGameHuoDongActivity activity){
			this.activity = activity;
		}
		@Override
		public void onProgressChanged(WebView view, final int newProgress) {
			new UiMessageHandler(111,
					null) {

				@Override
				public void onMsg(int type, Object msg) {
					activity.showDialog();
					activity.progressTextView
							.setText(newProgress + "%");
					activity.progressTextView.postInvalidate();
					if (newProgress == 100) {
						activity.hideDialog();
					}
				}

			}.post();

		}
	}

	/**
	 * Abort leaves the screen, and a network error only shows a toast. Every other outcome shows
	 * the first entry, and setValues returns harmlessly if the list is empty.
	 */
	static class InithuodongDataCallBack implements ExitConfirmListener {
		final ManyGameHuoDongActivity activity;

		InithuodongDataCallBack(ManyGameHuoDongActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAbort(String reason) {
			this.activity.back();
		}

		@Override
		public void onFailed() {
			activity.setValues(0);
		}

		@Override
		public void onJsonError(String reason) {
			activity.setValues(0);
		}

		@Override
		public void onNetWorkError(String reason) {
			LanveriaApp.getApplication().showToast(this.activity.getString(R.string.network_err));
			LogUtil.e(this, "onNetWorkError:"+ this.activity.getString(R.string.network_err));
		}

		@Override
		public void onSucceed() {
			activity.setValues(0);

		}

		@Override
		public void onUserDefineError(int errorCode, String reason) {
			activity.setValues(0);
		}
	}

	/**
	 * Every outcome except abort ends in setHuoDongImage, so the spinner always clears and the
	 * default image stands in on failure.
	 */
	static class InithuodongImageCallBack implements ExitConfirmListener {
		final ManyGameHuoDongActivity activity;

		InithuodongImageCallBack(ManyGameHuoDongActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAbort(String reason) {

		}

		@Override
		public void onFailed() {
			activity.setHuoDongImage();
		}

		@Override
		public void onJsonError(String reason) {
			activity.setHuoDongImage();
		}

		@Override
		public void onNetWorkError(String reason) {
			activity.setHuoDongImage();
		}

		@Override
		public void onSucceed() {
			activity.setHuoDongImage();
		}

		@Override
		public void onUserDefineError(int errorCode, String reason) {
			activity.setHuoDongImage();
		}

	}

	static class InithuodongTagCallBack implements ImageLoadListener {
		final ManyGameHuoDongActivity activity;

		InithuodongTagCallBack(ManyGameHuoDongActivity activity) {
			this.activity = activity;
		}

		/**
		 * Errors still count toward setHuoDongTag's load total, so one failed image does not stop
		 * the other tabs from being painted.
		 */
		@Override
		public void onError(HttpError error) {
			activity.setHuoDongTag();
		}

		@Override
		public void onSuccess(String url, Bitmap image, ImageInfo info,
				boolean is, boolean isBry) {
			if (image != null && !image.isRecycled()) {
				// Stored under the returned url. setHuoDongTag looks bitmaps up by tabImg, so it
				// finds one only when the two strings match. Recycled bitmaps are skipped.
				activity.huodongManager.getMap().put(url, image);
			}

			activity.setHuoDongTag();
		}

	}

	/**
	 * Every failure outcome opens the same confirm popup. Button 0 closes the questionnaire, and
	 * button 1 closes it and opens a fresh one through ShowQuestionnaire.
	 */
	public static class SubmitQuestionnaireCallBack implements ExitConfirmListener {

		final ManyGameHuoDongActivity activity;

		public SubmitQuestionnaireCallBack(ManyGameHuoDongActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAbort(String reason) {

		}

		@Override
		public void onFailed() {
			activity.openPopupWindow(444, new ConfirmPopup(this.activity, this.activity.huodongManager.getTipscontent(),
					this.activity.getString(R.string.questionnaire_leave),
					this.activity.getString(R.string.questionnaire_rewrite),
					new ClickCallback() {

						@Override
						public void onClick(int popupId, int i) {
							if (i == 0) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
							} else if (i == 1) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
								activity.ShowQuestionnaire();
							}
						}
					}));
		}

		@Override
		public void onJsonError(String reason) {
			activity.openPopupWindow(444, new ConfirmPopup(this.activity, this.activity.huodongManager.getTipscontent(),
					this.activity.getString(R.string.questionnaire_leave),
					this.activity.getString(R.string.questionnaire_rewrite),
					new ClickCallback() {

						@Override
						public void onClick(int popupId, int i) {
							if (i == 0) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
							} else if (i == 1) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
								activity.ShowQuestionnaire();
							}
						}
					}));
		}

		@Override
		public void onNetWorkError(String reason) {
			activity.openPopupWindow(444, new ConfirmPopup(this.activity, this.activity.huodongManager.getTipscontent(),
					this.activity.getString(R.string.questionnaire_leave),
					this.activity.getString(R.string.questionnaire_rewrite),
					new ClickCallback() {

						@Override
						public void onClick(int popupId, int i) {
							if (i == 0) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
							} else if (i == 1) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
								activity.ShowQuestionnaire();
							}
						}
					}));
		}

		/** 提交成功的时候请求怎么领奖  0不能领 1能领 2领过了*/
		@Override
		public void onSucceed() {
			// On a successful submit the award request goes out with the current tab's fields,
			// which must still belong to the questionnaire's activity.
			this.activity.huodongManager.gethuodongReWardData(new huodongRewardCallBack(this.activity),this.activity.huodongId ,
					this.activity.isLottery, this.activity.actType);
			if(this.activity.needPopWordCupResult && !this.activity.needPopRewardPop){
				this.activity.showWordCupGuessResultPop();
			}
		}

		@Override
		public void onUserDefineError(int errorCode, String reason) {
			activity.openPopupWindow(444, new ConfirmPopup(this.activity, this.activity.huodongManager.getTipscontent(),
					this.activity.getString(R.string.questionnaire_leave),
					this.activity.getString(R.string.questionnaire_rewrite),
					new ClickCallback() {

						@Override
						public void onClick(int popupId, int i) {
							if (i == 0) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
							} else if (i == 1) {
								if (activity.QuestionPop != null) {
									activity.QuestionPop.close();
								}
								activity.ShowQuestionnaire();
							}
						}
					}));
		}

		/**
		 * Called with the guess results. The lock keeps title and map consistent when
		 * showWordCupGuessResultPop reads them.
		 */
		public void setData(final String resultTitle,
				final LinkedHashMap resultMap) {
			synchronized (this.activity.lock) {
				this.activity.resultTitle = resultTitle;
				this.activity.resultMap = resultMap;
			}
		}
	}

	public static class getH5DataCallBack implements ExitConfirmListener {

		final ManyGameHuoDongActivity activity;
		private String data;

		public getH5DataCallBack(ManyGameHuoDongActivity activity) {
			this.activity = activity;
			// Starts empty, so an onSucceed that arrives before any setData shows the failure
			// toast. Unlike the failure paths, that case leaves the web view open.
			data = "";
		}

		@Override
		public void onAbort(String reason) {

		}

		@Override
		public void onFailed() {
			onLoadFailed();
		}

		@Override
		public void onJsonError(String reason) {
			onLoadFailed();
		}

		@Override
		public void onNetWorkError(String reason) {
			onLoadFailed();
		}

		@Override
		public void onSucceed() {

			if (data.equals("")) {// 数据出错请重试
				LanveriaApp.getApplication().showToastTop(
						this.activity
								.getString(R.string.get_data_failed));
			} else {
				this.activity.webView.loadDataWithBaseURL(null, data, "text/html",
						"utf-8", null);
			}
		}

		@Override
		public void onUserDefineError(int errorCode, String reason) {
			onLoadFailed();
		}

		/**
		 * Every failure outcome closes the page before the toast, so isInH5 is cleared and back()
		 * leaves the screen normally.
		 */
		private void onLoadFailed() {
			activity.closeH5();
			LanveriaApp.getApplication().showToastTop(
					activity.getString(R.string.get_data_failed));
		}

		public void setData(String data) {
			this.data = data;
		}

		/**
		 * Stores the text that Share later passes to the platform invite flow.
		 */
		public void setMsg(String msg) {
			this.activity.msgToShare = msg;
		}

	}

	public static class huodongRewardCallBack implements ExitConfirmListener {

		final ManyGameHuoDongActivity activity;
		private int needShowPop;

		public huodongRewardCallBack(ManyGameHuoDongActivity activity) {
			this.activity = activity;
			// Defaults to showing results. setNeedToShowPop(0) makes onSucceed do nothing at all.
			needShowPop = 1;
		}

		@Override
		public void onAbort(String reason) {

		}

		@Override
		public void onFailed() {
			activity.openPopupWindow(1, new TipPopup(activity,
					this.activity.getString(R.string.huodong_getrewardfail),
					null));

		}

		@Override
		public void onJsonError(String reason) {
			activity.openPopupWindow(1, new TipPopup(activity,
					this.activity.getString(R.string.huodong_getrewardfail),
					null));
		}

		@Override
		public void onNetWorkError(String reason) {
			activity.openPopupWindow(1, new TipPopup(activity,
					this.activity.getString(R.string.huodong_getrewardfail),
					null));
		}

		@Override
		public void onSucceed() {
			if (needShowPop == 0) {
				return;
			}

			// A jump flag of 1 takes priority. A required user-info form comes next, unless
			// needPopRewardPop is set. Only when neither applies is money credited and the button
			// updated.
			if (activity.huodongManager.getJump() == 1) {// 1弹窗引导去商城
				activity.openPopupWindow(
						688,
						new ConfirmPopup(
								activity,
								new StringBuilder()
										.append(
												activity.huodongManager
														.getTipscontent()).toString(),
								new ClickCallback() {
									@Override
									public void onClick(int id, int button) {
										// Button 0 records the page source and a pending marker,
										// opens the shop, and finishes this screen so it is
										// removed from the back stack.
										if (button == 0) {
											UserData.get().pageSource = "活动界面";
											DensityHelper
													.setPending(
															/** 活动引导的大厅商城 */
															"活动引导的大厅商城",
															false, false);
											Route.openShop(activity);
											activity.finish();
										}
									}
								}));
			}
			else if (activity.huodongManager.getIsNeedUserInfo() == 1
					&& !activity.needPopRewardPop) {// 需要弹出个人信息填写框
				activity.openPopupWindow(1234, new UserInfoPopup(activity,
						new GoodsClickListener() {

							@Override
							public void onClick(final String gname,
									final String gcount, final String gphone,
									final String gaddr) {
								// Sends the form's four fields with the current huodongId to the
								// manager. This path credits no money here.
								activity.huodongManager.getGood(
										activity.huodongId, gname, gcount,
										gphone, gaddr);
							}
						}));
			} else {
				if (activity.huodongManager.getTipscontent() == null
						|| "".equals(activity.huodongManager.getTipscontent())) {
				}
				long currentMoney = UserData.get().getMmoney();
				long rewardMoney = activity.huodongManager.getRewardMoney();
				// Credits only when both values are non-negative. For example, 5000 plus 2000
				// stores 7000, while a negative reward leaves the balance unchanged.
				if (currentMoney >= 0 && rewardMoney >= 0) {
					currentMoney += rewardMoney;
					UserData.get().setMoney(currentMoney);
				}

				LogUtil.e(this, "huodongManager.getIscangetreward():"+activity.huodongManager.getIscangetreward());
				this.activity.immediateGet.setVisibility(View.VISIBLE);
				// Same button rules as setValues: 0 grey and disabled, 1 green and enabled, 2
				// hidden.
				if (activity.huodongManager.getIscangetreward() == 0) {
					activity.immediateGet.setEnabled(false);
					activity.immediateGet
							.setBackgroundResource(R.drawable.gray_button_9);
				} else if (activity.huodongManager.getIscangetreward() == 2) {
					activity.immediateGet.setVisibility(View.GONE);
				} else if (activity.huodongManager.getIscangetreward() == 1) {
					activity.immediateGet.setVisibility(View.VISIBLE);
					activity.immediateGet.setEnabled(true);
					activity.immediateGet
							.setBackgroundResource(R.drawable.green_button_9);
				}
			}

		}

		@Override
		public void onUserDefineError(int errorCode, String reason) {
			activity.openPopupWindow(1, new TipPopup(activity,
					this.activity.getString(R.string.huodong_getrewardfail),
					null));
		}

		public void setNeedToShowPop(int needToShowPop) {
			this.needShowPop = needToShowPop;
		}

	}

}
