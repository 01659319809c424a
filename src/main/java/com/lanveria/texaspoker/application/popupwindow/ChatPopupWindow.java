/*
 * The in-room chat popup has two panels. The expression panel is a ViewPager of face grids built
 * by showExpressionPage, and the chat panel holds a two-column fast-send list, the history list
 * and a text input. setupWindow builds everything in order: inflateWindow creates the views and
 * adapters and starts the download-state polling thread, bindListeners wires the controls, and
 * refreshVipState computes the unlock state and loads the history. Static fields outlive each
 * instance: running, savedInput, selectedTab, currentPackageKey and downloadingPackages. close
 * hides the keyboard, releases the current pack, stops the polling thread and timer, and nulls out
 * fields, so the instance cannot be reused.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.config.EmojiConfig;
import com.lanveria.texaspoker.application.data.ChatDataManager;
import com.lanveria.texaspoker.application.data.ChatRecord;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.animation.room.ExpressionPack;
import com.lanveria.texaspoker.application.animation.room.ExpressionPackManager;
import com.lanveria.texaspoker.application.animation.room.ExpressionViewManager;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 房间聊天窗口
 * 
 */
public class ChatPopupWindow extends BasePopupWindow {

	// 房间窗口 （包含表情、文字记录）
	private View view;

	// 窗口的宽度
	private int width;
	// 窗口的高度
	private int height;

	EditText inputEdit;
	RelativeLayout expressionPanel;
	RelativeLayout chatPanel;
	private ViewPager viewPager;// 滑动条
	private PageChangeListener pageChangeListener;
	private GridItemClickListener gridClickListener;
	// 可以发送信息ListView
	private ListView fastSendList;
	// 表情、文字记录ListView
	private ListView usageList;
	String[] fastSendTexts;
	List historyItems; // 对战消息记录
	// 存放表情的List
	private List pageViews = new ArrayList();

	// 消息适配器
	private ChatPopupWindow$ChatMessageAdapter messageAdapter;
	// 记录显示适配器
	ChatPopupWindow$ChatHistoryAdapter historyAdapter;
	public ChatPopupWindow$DownLoadGridAdapter downloadGridAdapter;
	public String[] texts;

	private TextView lookerContent; // 不看旁观用户
	private ImageView lookerState;

	private TextView allContent;// 是否看全部文字
	private ImageView allState;
	// 切换聊天与表情
	ImageView expButton;
	ImageView chatButton;

	ImageView expTangle;// 表情矩形框
	ImageView expTangle2;// 表情矩形框
	ImageView expBut1;
	ImageView expBut2;
	ImageView expBut3;
	ImageView expAddBut;

	TextView expTex1;
	TextView expTex2;
	TextView expTex3;
	TextView expAddText;
	private ImageView lookerStateBackground;
	private ImageView allStateBackground;

	private int hasDownloadItems = 0;
	public LanveriaActivity context;
	private Button completeButton;
	private ImageView closeButton;
	// 0：普通 1：vip 2：金豆3：vip金豆
	int state = 0;
	private Button xlbButton;
	private View quickXlbToast;
	private TextView xlbNumText;

	// 当前表情包标识
	String downloadingPackage;
	boolean flagUnused = false;
	int maxRowsA = 2;
	int maxRowsB = 2;
	int timeoutMillis = 8 * 1000;
	/**
	 * Static, so unsent input outlives the window. inflateWindow restores it into the input box,
	 * and sending a message clears it.
	 */
	static String savedInput;
	private Thread readThread;
	/**
	 * The loop flag for ReadDataThread. inflateWindow sets it to true and close sets it to false.
	 */
	public static boolean running = true;
	/**
	 * Passed to showTabPanel when the window inflates: 0 opens the expressions panel and 1 opens
	 * the chat panel.
	 */
	static int selectedTab = 0;
	public static int defaultExpressionTab = 0;
	/**
	 * These three arrays back tabs 0, 1 and 2 of the expression grids, and ImageAdapter pages
	 * through them.
	 */
	int[] expressionIdsPrimary = EmojiConfig.primaryExpressionIds;
	int[] expressionIdsSecondary = EmojiConfig.secondaryExpressionIds;
	int[] expressionIdsTertiary = EmojiConfig.tertiaryExpressionIds;

	LinearLayout downloadIconTab;
	// 声音播放
	AudioTrack audioTrack;
	// 当前选中的表情包
	public static String currentPackageKey = "";

	/**
	 * Static map keyed by pack name. DownLoadGridAdapter shows a progress bar only for names
	 * present here and in downloadProgress.
	 */
	public static HashMap downloadingPackages = new HashMap();

	/**
	 * Pack name mapped to an Integer that DownLoadGridAdapter reads as a 0 to 100 percentage.
	 */
	HashMap downloadProgress = new HashMap();

	ExpressionViewManager animationManager;
	/**
	 * Set by showExpressionPage: 0 to 2 are the built-in sets, 3 is the download page, and any
	 * other value means the current pack.
	 */
	int currentTab = 0;
	public String currentPackageOverride = "";
	int pageIndex = 0;
	private ArrayList tabViews = new ArrayList();
	/**
	 * Replaced with a fresh set on each playXlbAnimation call.
	 */
	private AnimationSet fadeAnimation = new AnimationSet(true);
	private Timer timer;
	private TimerTask timerTask;
	boolean isShowing;

	MessageListener messageListener = new ChatListener(this);

	/**
	 * animationManager must exist before inflateWindow and resetTabBackgrounds use it. The refresh
	 * task runs every 500 ms after a 100 ms delay until close cancels the timer.
	 */
	public ChatPopupWindow(RoomActivity context) {
		super(context, null);
		this.context = context;
		this.animationManager = new ExpressionViewManager(this);
		createAdapters();
		timer = new Timer();
		timerTask = new RefreshTimerTask(this, context);
		timer.schedule(timerTask, 100, 500);
	}

	/**
	 * Replaces the pager content with a single download grid: 3 columns in portrait, 6 in
	 * landscape. It needs inflateWindow to have created viewPager and downloadGridAdapter first.
	 */
	final void populateDownloadPage() {
		pageViews.clear();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.expression_download_grid, null);
		GridView downloadGird = (GridView) view
				.findViewById(R.id.expression_download_gridview);
		if (LanveriaApp.getApplication().isPortrait()){
			downloadGird.setNumColumns(3);
		}
		else{
			downloadGird.setNumColumns(6);
		}
		downloadGird.setAdapter(downloadGridAdapter);
		pageViews.add(downloadGird);
		viewPager.setAdapter(new ExpressionPagerAdapter(this, pageViews));
		viewPager.setCurrentItem(0);
	}

	/**
	 * 实现快速充值提示渐隐渐显动画
	 */
	private void playXlbAnimation() {
		// The toast fades in over 0 to 500 ms and fades out over 3000 to 3500 ms. setFillAfter
		// keeps it at alpha 0 afterwards. The balance text is set and the animation runs only in
		// landscape.
		fadeAnimation = new AnimationSet(true);
		// 渐现
		AlphaAnimation visible = new AlphaAnimation(0.0f, 1.0f);
		visible.setDuration(500);

		// 渐隐
		AlphaAnimation invisible = new AlphaAnimation(1.0f, 0.0f);
		invisible.setStartOffset(3000);
		invisible.setDuration(500);

		// 动画添加
		fadeAnimation.addAnimation(visible);
		fadeAnimation.addAnimation(invisible);
		fadeAnimation.setFillAfter(true);
		if (LanveriaApp.isLandscape(context)) {
			xlbNumText.setText(Html.fromHtml("<font color=\"#ffffff\">"
					+ ((RoomActivity) getActivity())
							.getString(R.string.xlb_num)
					+ "</font><font  color=\"#2dd5f5\">"
					+ String.valueOf(UserInfo.getInstance().getXlbNum())
					+ "</font>"));
			quickXlbToast.startAnimation(fadeAnimation);
		}
	}

	private void createAdapters() {
		messageAdapter = new ChatPopupWindow$ChatMessageAdapter(this,
				LanveriaApp.getApplication(), ChatPopupWindow$ChatMessageAdapter.TYPE_MESSAGE);
		historyAdapter = new ChatPopupWindow$ChatHistoryAdapter(this,
				LanveriaApp.getApplication());
	}

	final void updateLookerState() {
		// Reads the static block flag on ImageLoader and shows the matching icon and label.
		if (!ImageLoader.lookerBlocked) {
			lookerState.setImageResource(R.drawable.block_looker_off);
			lookerContent.setText(R.string.chat_looker_off);

		} else {
			lookerState.setImageResource(R.drawable.block_looker_on);
			lookerContent.setText(R.string.chat_looker_on);

		}
	}

	/**
	 * 获取是否过滤看台文字信息
	 */
	final void updateAllState() {
		if (!ImageLoader.allChatBlocked) {
			allState.setImageResource(R.drawable.block_all_off);
			allContent.setText(R.string.chat_all_off);
		} else {
			allState.setImageResource(R.drawable.block_all_on);
			allContent.setText(R.string.chat_all_on);
		}
	}

	/**
	 * 发送信息
	 */
	final void sendMessage() {
		// A positive speech limit, in seconds, blocks sending. The clipboard and the input are
		// emptied, and a toast reports the largest whole unit: 90000 gives 1 day, 7200 gives 2
		// hours, 125 gives 2 minutes, and 45 gives 45 seconds.
		long spLimit = 0l;
		if ((spLimit = UserInfo.getInstance().getSpeechLimit()) > 0l) {
			((ClipboardManager) ((RoomActivity) getActivity())
					.getSystemService(RoomActivity.CLIPBOARD_SERVICE))
					.setText("");
			inputEdit.setText("");
			if (spLimit >= 86400L) {
				String notifyStr = LanveriaApp
						.getApplication()
						.getString(R.string.notify_speech_limit)
						.replace(
								"#",
								String.valueOf(spLimit / 86400L)
										+ LanveriaApp.getApplication().getString(
												R.string.day));
				LanveriaApp.getApplication().showToastTop(notifyStr);
			} else if (spLimit >= 3600L) {
				String notifyStr = LanveriaApp
						.getApplication()
						.getString(R.string.notify_speech_limit)
						.replace(
								"#",
								String.valueOf(spLimit / 3600L)
										+ LanveriaApp.getApplication().getString(
												R.string.box_warning_hour));

				LanveriaApp.getApplication().showToastTop(notifyStr);
			} else if (spLimit >= 60L) {
				String notifyStr = LanveriaApp
						.getApplication()
						.getString(R.string.notify_speech_limit).replace(
								"#",
								String.valueOf(spLimit / 60)
										+ LanveriaApp.getApplication().getString(
												R.string.box_warning_min));
				LanveriaApp.getApplication().showToastTop(notifyStr);
			} else {
				String notifyStr = LanveriaApp
						.getApplication()
						.getString(R.string.notify_speech_limit)
						.replace(
								"#",
								String.valueOf(spLimit)
										+ LanveriaApp.getApplication().getString(
												R.string.box_warning_sec));
				LanveriaApp.getApplication().showToastTop(notifyStr);
			}
		} else {
			String text = inputEdit.getText().toString();
			// Empty input just closes the window, dropping any saved draft.
			if (text == null || text.equals("")) {
				savedInput = "";
				close();
			} else {
				String mnick = UserInfo.getInstance().getMnick();
				// The chat is sent only when a nickname is present. The input and the draft are
				// cleared and the window closes either way.
				if (mnick != null) {
					((RoomActivity) getActivity()).getChatHelper()
							.sendChat(text, "");
				}

				inputEdit.setText("");
				savedInput = "";
				close();
			}
		}
	}

	/**
	 * 设置tab选中
	 */
	final void selectTab(TextView check1, TextView check2, TextView check3,
			TextView check4) {
		// check1 is the tab being selected and the other three are cleared. The matching category
		// button then gets its selected image.
		resetTabBackgrounds();
		check1.setBackgroundResource(R.drawable.expression_checked);
		check2.setBackgroundDrawable(null);
		check3.setBackgroundDrawable(null);
		check4.setBackgroundDrawable(null);

		if (expTex1.equals(check1)) {
			expBut1.setBackgroundResource(R.drawable.exp_but0);
		} else if (expTex2.equals(check1)) {
			expBut2.setBackgroundResource(R.drawable.exp_but5);
		} else if (expTex3.equals(check1)) {
			expBut3.setBackgroundResource(R.drawable.exp_but3);
		} else if (expAddText.equals(check1)) {
			expAddBut.setBackgroundResource(R.drawable.add_icon_selected);
		}
	}

	/**
	 * 显示进入聊天界面的面板
	 */
	private void showTabPanel(int index) {
		// Case 0 only switches the expression tab and does not change panel visibility. Other
		// index values do nothing.
		switch (index) {
		case 0:// 默认显示表情
			selectExpressionTab(defaultExpressionTab);
			break;
		case 1:// 显示聊天面板
			expTangle2.setVisibility(View.VISIBLE);
			expTangle.setVisibility(View.GONE);
			chatPanel.setVisibility(View.VISIBLE);
			expressionPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择表情tab
	 */
	final void selectExpressionTab(int index) {
		// selectTab calls resetTabBackgrounds again, so the button image set in each case just
		// before it is replaced by the one selectTab picks.
		resetTabBackgrounds();
		switch (index) {
		case 0:
			this.showExpressionPage(0);
			expBut1.setBackgroundResource(R.drawable.exp_but1);
			selectTab(expTex1, expTex2, expTex3, expAddText);
			break;
		case 1:
			expBut2.setBackgroundResource(R.drawable.exp_but1);
			selectTab(expTex2, expTex1, expTex3, expAddText);
			this.showExpressionPage(1);
			break;
		case 2:
			expBut3.setBackgroundResource(R.drawable.exp_but1);
			selectTab(expTex3, expTex1, expTex2, expAddText);
			this.showExpressionPage(2);
			break;
		case 3:
			expAddText.setBackgroundResource(R.drawable.exp_but1);
			selectTab(expAddText, expTex1, expTex2, expTex3);
			this.showExpressionPage(3);
			break;
		// Any index above 3 selects the current downloaded pack. Its view list holds the tab view
		// at 0 and the logo view at 1, and the logo is swapped to the pack's active drawable.
		// showExpressionPage(10) then reaches the pack branch, because any value outside 0 to 3
		// does.
		default:
			ArrayList page = (ArrayList) animationManager.viewsByKey
					.get(currentPackageKey);
			if (page == null || page.isEmpty() || page.get(0) == null) {
				break;
			}
			View actionTab = (View) page.get(0);
			actionTab.setBackgroundResource(R.drawable.expression_checked);

			Drawable logo = animationManager.packsByKey
					.get(currentPackageKey).getActiveDrawable();
			View expPage = (View) page.get(1);
			expPage.setBackgroundDrawable(logo);
			showExpressionPage(10);
			break;
		}
	}

	/**
	 * 显示表情页次.
	 * 
	 * @param page
	 *            表情页序号
	 */
	final void highlightFaceTab(int page) {
		// Every page dot is reset to gray before the current one is set to white. page must be
		// below tabViews.size(), which inflateWindow fills with four dots.
		Iterator iter = tabViews.iterator();
		while (iter.hasNext()) {
			View tab = (View) iter.next();
			tab.setBackgroundResource(R.drawable.qiu_hui);
		}

		View actionTab = (View) tabViews.get(page);
		actionTab.setBackgroundResource(R.drawable.qiu_white);

	}

	/**
	 * 设置表情页次按钮是否可见
	 * 
	 * @param count
	 *            表情页次总数
	 */
	private void setFaceTabVisible(int count) {
		// The first count dots are shown and the rest hidden. count must not exceed the four dots
		// in tabViews, or get(i) fails.
		int i = 0;
		for (i = 0; i < count; i++) {
			View v = (View) tabViews.get(i);
			v.setVisibility(View.VISIBLE);
		}
		for (i = count; i < tabViews.size(); i++) {
			View v = (View) tabViews.get(i);
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载聊天历史记录
	 */
	private void loadChatHistory() {
	
		// historyItems is rebuilt from ChatDataManager records. An empty history yields a single
		// type "-1" entry holding the no-history string. Records with null or empty content are
		// skipped, and each record's type is stored as a String, matching what ChatHistoryAdapter
		// compares against.
		fastSendList.setAdapter(messageAdapter);
		LinkedList list = new LinkedList();
		ChatDataManager.loadHistory(list);
		historyItems.clear();
		if (list.size() == 0) {
			Map map = new HashMap();
			map.put(
					"content",
					((RoomActivity) getActivity()).getResources()
							.getString(R.string.no_chat_story));
			map.put("type", "-1");
			historyItems.add(map);
		} else {
			int listSize = list.size();
			for (int i = 0; i <= listSize - 1; i++) {
				String content = ((ChatRecord) list.get(i)).content;
				String extend = ((ChatRecord) list.get(i)).extend;
				if (content != null && (!"".equals(content))) {
					Map map = new HashMap();
					map.put("content", content);
					map.put("extend", extend);
					map.put("type", ((ChatRecord) list.get(i)).type + "");
					historyItems.add(map);
				}
			}
		}
		// The adapter is set only after historyItems is rebuilt, so the list reads the new items.
		usageList.setAdapter(historyAdapter);
	}

	/** **************************表情表情管理****************************** */

	/**
	 * 清除选中状态
	 */
	public void resetTabBackgrounds() {
		// Restores the default images of the four built-in category tabs. For each pack whose view
		// list has exactly two entries, it clears the tab background and puts back the pack's idle
		// logo.
		expTex1.setBackgroundDrawable(null);
		expTex2.setBackgroundDrawable(null);
		expTex3.setBackgroundDrawable(null);
		expAddText.setBackgroundDrawable(null);
		expBut1.setBackgroundResource(R.drawable.exp_but1);
		expBut2.setBackgroundResource(R.drawable.exp_but4);
		expBut3.setBackgroundResource(R.drawable.exp_but2);
		expAddBut.setBackgroundResource(R.drawable.add_icon_not_selected);
		int pos = 0;
		Iterator iter = animationManager.viewsByKey.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			ArrayList page = (ArrayList) animationManager.viewsByKey.get(key);
			if (page != null && page.size() == 2) {
				View actionTab = (View) page.get(0);
				if (actionTab != null) {
					actionTab.setBackgroundDrawable(null);
				}
				ExpressionPack pack = animationManager.packsByKey
						.get(key);
				if (pack != null) {
					Drawable logo = pack.getIdleDrawable();
					View bag = (View) page.get(1);
					if (bag != null && logo != null) {
						bag.setBackgroundDrawable(logo);
					}
				}
			}
			pos++;
		}
	}

	/**
	 * 表情包下载图标栏
	 */
	public LinearLayout getDownloadIconTab() {
		return downloadIconTab;
	}

	@Override
	public PopupWindow setupWindow(PopupWindow window) {
		// The order matters. inflateWindow creates the views that bindListeners wires up, and
		// refreshVipState loads history into the historyItems and usageList that inflateWindow set
		// up.
		PopupWindow installedWindow = this.inflateWindow(window);
		this.bindListeners(installedWindow);
		this.refreshVipState(installedWindow);
		return installedWindow;
	}

	@Override
	public PopupWindow onWindowShown(PopupWindow window) {

		this.playXlbAnimation();

		return window;
	}

	// 创建房间窗体
	public PopupWindow inflateWindow(PopupWindow window) {

		LayoutInflater layoutInflater = (LayoutInflater) ((RoomActivity) getActivity())
				.getSystemService(LanveriaActivity.LAYOUT_INFLATER_SERVICE);
		// The window is laid out on a 480 x 800 design size, and in landscape the width and height
		// are swapped and scaled along the opposite axes.
		if (LanveriaApp.getApplication().isPortrait()) {// 判断横竖屏显示，计算窗口宽高
			width = DisplayUtil.scaleWidth(480);
			height = DisplayUtil.scaleHeight(800);
		} else {
			width = DisplayUtil.scaleHeight(800);
			height = DisplayUtil.scaleWidth(480);
		}

		// Created here rather than in the constructor, so downloadGridAdapter is null until the
		// window has been inflated.
		downloadGridAdapter = new ChatPopupWindow$DownLoadGridAdapter(this,
				ExpressionPackManager.getInstance().getDownloadPacks());

		historyItems = new ArrayList();
		view = layoutInflater.inflate(R.layout.chat_layout, null);
		view.setFocusableInTouchMode(true);
		// The final false creates the PopupWindow as not focusable.
		PopupWindow popupWindow = new PopupWindow(view, width, height, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewFlipper); // 表情滑条

		inputEdit = (EditText) view.findViewById(R.id.content);

		tabViews.add(view.findViewById(R.id.face_tab1)); // 表情滑条按钮
		tabViews.add(view.findViewById(R.id.face_tab2));
		tabViews.add(view.findViewById(R.id.face_tab3));
		tabViews.add(view.findViewById(R.id.face_tab4));

		closeButton = (ImageView) view.findViewById(R.id.chat_close); // 关闭按钮
		expressionPanel = (RelativeLayout) view
				.findViewById(R.id.expression_panel);
		chatPanel = (RelativeLayout) view.findViewById(R.id.chat_panel);

		expButton = (ImageView) view.findViewById(R.id.exp_but); // 进入表情键
		chatButton = (ImageView) view.findViewById(R.id.chat_but); // 进入聊天键
		expTangle = (ImageView) view.findViewById(R.id.exp_tangle); // 表情图
		expTangle2 = (ImageView) view.findViewById(R.id.exp_tangle2); // 聊天图

		expBut1 = (ImageView) view.findViewById(R.id.exp_but1);
		expBut2 = (ImageView) view.findViewById(R.id.exp_but2);
		expBut3 = (ImageView) view.findViewById(R.id.exp_but3);
		expAddBut = (ImageView) view.findViewById(R.id.exp_add_but);

		expTex1 = (TextView) view.findViewById(R.id.exp_tex1); // 表情分类标签
		expTex2 = (TextView) view.findViewById(R.id.exp_tex2);
		expTex3 = (TextView) view.findViewById(R.id.exp_tex3);
		expAddText = (TextView) view.findViewById(R.id.exp_add_text); // 添加类表情

		lookerStateBackground = (ImageView) view
				.findViewById(R.id.looker_state_background);
		lookerState = (ImageView) view.findViewById(R.id.looker_state);
		lookerContent = (TextView) view.findViewById(R.id.looker_content);
		// Must follow the three lookups above, because it writes to lookerState and lookerContent.
		updateLookerState();

		allStateBackground = (ImageView) view
				.findViewById(R.id.all_state_background);
		allState = (ImageView) view.findViewById(R.id.all_state);
		allContent = (TextView) view.findViewById(R.id.all_content);
		updateAllState();

		xlbButton = (Button) view.findViewById(R.id.btn_xlb);
		quickXlbToast = view.findViewById(R.id.quick_xlb_toast);// 快速兑换提示
		xlbNumText = (TextView) view.findViewById(R.id.tv_xlb_num);
		// 设置显示上次的输入内容
		inputEdit.setText(savedInput);
		if (!TextUtils.isEmpty(savedInput)) {
			inputEdit.requestFocus();
		}

		fastSendTexts = EmojiConfig.getFastSendTexts();

		usageList = (ListView) view.findViewById(R.id.useage); // 文字记录
		fastSendList = (ListView) view.findViewById(R.id.fastsend); // 快速输入
		completeButton = (Button) view.findViewById(R.id.complete); // 发送按钮
		// Set to 1 when the user has any download items, otherwise 0.
		hasDownloadItems = UserInfo.getInstance().getDownloadItemCount() > 0 ? 1
				: 0; // 是否显示下载表情

		downloadIconTab = (LinearLayout) view
				.findViewById(R.id.download_icon_tab); // 表情滑条下载按钮
		animationManager.attachTo(downloadIconTab);

		gridClickListener = new GridItemClickListener(this);
		pageChangeListener = new PageChangeListener(this);// 滑条翻页事件

		// Must come after gridClickListener is created and the tab views are found. Selecting tab
		// 0 runs showExpressionPage, which attaches gridClickListener to each grid, and
		// resetTabBackgrounds, which touches every tab view.
		showTabPanel(selectedTab); // 进入面板（表情、聊天）显示切换

		viewPager.setOnPageChangeListener(pageChangeListener); // 表情滑条翻页监听

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		this.setOnDismissListener(new WindowDismissListener(this));

		// running is reset before the thread starts, because a previous close may have cleared it.
		// A newly constructed Thread is never alive, so start always runs here.
		running = true;
		readThread = new Thread(new ChatPopupWindow$ReadDataThread(this));
		if (!readThread.isAlive()) {
			readThread.start(); // 后台读取下载状态
		}

		return popupWindow;

	}

	@Override
	public void onLayout(int panLeft, int panTop, int panRight, boolean adjusted) {
		super.onLayout(panLeft, panTop, panRight, adjusted);
		// Marks the popup as shown in ChatDataManager each time layout runs.
		ChatDataManager.getInstance().setPopupShown(true);
	}

	/**
	 * 房间窗体关闭
	 */
	@Override
	public void close() {
		// 隐藏软件盘
		InputMethodManager imm = (InputMethodManager) ((RoomActivity) getActivity())
				.getSystemService(RoomActivity.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the input's window token before the window is torn down.
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		ExpressionPack pack = ExpressionPackManager.getInstance().findPack(
				currentPackageKey);
		if (pack != null) {
			pack.release();
		}
		// The polling thread ends only after its current 500 ms sleep.
		if (readThread.isAlive()) {
			running = false;
		}
		ExpressionPack current = ExpressionPackManager.getInstance().findPack(
				currentPackageKey);
		if (current != null) {
			current.release();
		}
		// After this point the instance cannot be shown again, because animationManager,
		// downloadGridAdapter and pageViews are null and the timer is cancelled.
		animationManager = null;
		timer.cancel();
		audioTrack = null;
		ExpressionPackManager.getInstance().clearPacks();
		downloadGridAdapter = null;
		pageViews = null;
		System.gc();
		super.close();
	}

	/**
	 * 监听器绑定
	 */
	public void bindListeners(PopupWindow window) {

		// Nothing is wired when window is null. The quick-recharge button gets its listeners only
		// in landscape.
		if (window != null) {

			// 聊天页发送按钮监听
			inputEdit.setOnKeyListener(new InputKeyListener(this));
			fastSendList.setOnItemClickListener(new FastSendItemClickListener(
					this));

			usageList.setOnItemClickListener(new UsageItemClickListener(this));
			completeButton.setOnTouchListener(TouchFeedback.getTouchListener());
			completeButton.setOnClickListener(new CompleteClickListener(this));
			closeButton.setOnClickListener(new CloseClickListener(this));
			inputEdit.setOnLongClickListener(new InputLongClickListener(this));
			inputEdit.setOnClickListener(new InputClickListener(this));

			// 表情、聊天切换及表情分类监听
			ExpressionTabClickListener listener = new ExpressionTabClickListener(
					this);
			expButton.setOnClickListener(listener);
			chatButton.setOnClickListener(listener);
			expBut1.setOnClickListener(listener);
			expBut2.setOnClickListener(listener);
			expBut3.setOnClickListener(listener);
			expTex1.setOnClickListener(listener);
			expTex2.setOnClickListener(listener);
			expTex3.setOnClickListener(listener);
			expAddBut.setOnClickListener(listener);
			expAddText.setOnClickListener(listener);
			// 看旁观
			lookerStateBackground.setOnClickListener(new LookerClickListener(
					this));
			lookerStateBackground.setOnTouchListener(TouchFeedback
					.getTouchListener());
			// 屏蔽全部文字
			allStateBackground.setOnClickListener(new AllClickListener(this));
			allStateBackground.setOnTouchListener(TouchFeedback
					.getTouchListener());

			if (LanveriaApp.isLandscape(context)) {
				// 跳转快速充值
				xlbButton.setOnClickListener(new XlbClickListener(this));
				xlbButton.setOnTouchListener(TouchFeedback.getTouchListener());
			}
		}

	}

	/**
	 * 刷新VIP状态并加载聊天记录
	 * 
	 */
	public boolean refreshVipState(PopupWindow window) {
		// The state is derived from VIP level and gold-bean amount. Both 0 gives 0, both positive
		// gives 3, only VIP gives 1, and only gold beans gives 2. Any other combination, such as
		// negative values, leaves the previous state. A special state of 1 then forces 3
		// regardless.
		boolean execute = false;
		if (window != null) {
			if (UserInfo.getInstance().getMvip() == 0
					&& UserInfo.getInstance().getMpamount() == 0) {// 是否vip和金豆
				state = 0;
			} else if (UserInfo.getInstance().getMvip() > 0
					&& UserInfo.getInstance().getMpamount() > 0) {
				state = 3;
			} else if (UserInfo.getInstance().getMvip() > 0) {
				state = 1;
			} else if (UserInfo.getInstance().getMpamount() > 0) {
				state = 2;
			}

			if (UserInfo.getInstance().getSpecialState() == 1) {
				state = 3;
			}
			// 加载聊天历史记录
			loadChatHistory();
			execute = true;
		}
		return execute;
	}

	/**
	 * 快速发送信息调用方法
	 */
	public void sendFastText(int position) {
		// position indexes fastSendTexts directly. The window closes whether or not anything is
		// sent.
		String text = fastSendTexts[position];
		if (text == null || text.equals("")) {
			close();
		} else {
			String mnick = UserInfo.getInstance().getMnick();
			if (mnick != null) {
				((RoomActivity) getActivity()).getChatHelper()
						.sendChat(text, "");
			}
			close();
		}
	}

	/**
	 * 显示表情页
	 */
	public void showExpressionPage(int arg) {
		// Built-in tabs have a fixed page count: 3, 2 and 4 in portrait, or 2, 1 and 2 in
		// landscape. Tab 3 shows one dot and returns after clearing pageViews without rebuilding
		// the pager. populateDownloadPage is what builds the single download grid page.
		currentTab = arg;
		pageViews.clear();
		pageIndex = 0;
		int count;
		int pageSize = LanveriaApp.getApplication().isPortrait() ? 10 : 18;
		if (LanveriaApp.getApplication().isPortrait()) {
			switch (currentTab) {
			case 0:
				count = 3;
				break;
			case 1:
				count = 2;
				break;
			case 2:
				count = 4;
				break;
			case 3:
				setFaceTabVisible(1);
				return;
			default:
				String pkgName = currentPackageOverride != "" ? currentPackageOverride
						: currentPackageKey;
				ExpressionPack pack = animationManager.packsByKey
						.get(pkgName);
				// This is the ceiling of faceCount / pageSize. For example, 25 faces in portrait
				// give 24 / 10 + 1 = 3 pages. Zero faces still give 1 page, because -1 / 10
				// truncates to 0.
				count = (pack.getFaceCount() - 1) / pageSize + 1;
				break;
			}

		} else {
			switch (currentTab) {
			case 0:
				count = 2;
				break;
			case 1:
				count = 1;
				break;
			case 2:
				count = 2;
				break;
			case 3:
				setFaceTabVisible(1);
				return;
			default:
				String pkgName = currentPackageOverride != "" ? currentPackageOverride
						: currentPackageKey;
				ExpressionPack pack = animationManager.packsByKey
						.get(pkgName);
				count = (pack.getFaceCount() - 1) / pageSize + 1;
				break;
			}
		}
		setFaceTabVisible(count);
		// Each grid gets an ImageAdapter for page i. 5 columns hold portrait's 10 faces in two
		// rows, and 9 columns hold landscape's 18.
		for (int i = 0; i < count; i++) {
			GridView grid = (GridView) LayoutInflater
					.from(getActivity())
					.inflate(R.layout.expression_grid, null)
					.findViewById(R.id.myGrid);
			grid.setAdapter(new ChatPopupWindow$ImageAdapter(this, getActivity(), i)); // 表情列表适配器
			
			if (LanveriaApp.getApplication().isPortrait()) {
				grid.setNumColumns(5);
			} else {
				grid.setNumColumns(9);
			}

			grid.setOnItemClickListener(gridClickListener); // 表情发送监听

			pageViews.add(grid);
		}
		// A new pager adapter is installed over the rebuilt pageViews, and the pager is reset to
		// the first page.
		viewPager.setAdapter(new ExpressionPagerAdapter(this, pageViews));
		viewPager.setCurrentItem(0);
	}

}
