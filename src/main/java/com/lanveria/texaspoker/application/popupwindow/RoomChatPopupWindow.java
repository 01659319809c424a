/*
 * Builds and runs the in-room chat popup. It has a text box with send, voice and @ buttons, three
 * switchable lower panels (emotion grid, quick messages, chat history), an emotion-package manager
 * page and a player picker page. The constructor decodes three voice-level bitmaps and starts a
 * Timer running RefreshTimerTask every 500 ms. createWindow builds the layout through
 * createContentView, and only then can initWindow run, because it fills the edit box, reopens the
 * last tab and starts a ReadDataThread that polls download states while the static readingData
 * flag is true. sendMessage sends text over the activity's socket, adding an "@nick " prefix when
 * a target is set, and clears that target afterwards.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.animation.room.EmotionManager;
import com.lanveria.texaspoker.application.animation.room.EmotionPackage;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.ChatRecord;
import com.lanveria.texaspoker.application.data.GameData;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.application.module.voice.VoicePlayTask;
import com.lanveria.texaspoker.application.utils.FileUtils;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.download.DownloadState;
import com.lanveria.texaspoker.base.upload.StatReporter;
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
 * The type argument ties the base popup to RoomActivity, so getActivity() returns it directly and
 * gives access to currentHook and getSocket without a cast.
 */
public class RoomChatPopupWindow extends PopupWindowBase<RoomActivity>{
	/**
	 * The first three are top-level pages shown one at a time by the show*Page methods for main,
	 * emotion manager and @ player. The last three are the lower panels toggled by
	 * showEmotionPage, showQuickMessagePage and showChatHistoryPage.
	 */
	View mainPage, emotionManagerPage, atPlayerPage, emotionPage, quickMessagePage, chatHistoryPage;
	// 表情页面的TAB
	LinearLayout emotionTypeListLayout;
	/**
	 * Keyed by each tab ImageView built in refreshEmotionTypes. selectEmotionType gives the
	 * clicked tab its drawable from normalBackgrounds and every other child its drawable from
	 * selectedBackgrounds.
	 */
	Map<View, Drawable> normalBackgrounds = new HashMap<View, Drawable>();
	Map<View, Drawable> selectedBackgrounds = new HashMap<View, Drawable>();

	Map<View, Drawable> backgroundCache = new HashMap<View, Drawable>();
	LinearLayout emotionListLayout;
    /**
     * Download percentage per package name, read by refreshEmotionList and updateDownloadProgress.
     * A row shows its progress bar only when the name is also present in emotionDownloaded.
     */
    HashMap<String, Integer> downloadProgress = new HashMap<String, Integer>();
    /**
     * Row view per package name, filled by refreshEmotionList so updateDownloadProgress can find
     * the row to redraw. A later refresh replaces the entry for the same name.
     */
    HashMap<String, View> emotionViews = new HashMap<String, View>();
	/**
	 * Static, so every popup instance shares it for the life of the class. A package name must be
	 * present here as well as in downloadProgress before its progress bar is drawn.
	 */
	public static HashMap<String, Boolean> emotionDownloaded = new HashMap<String, Boolean>();

	/**
	 * Loop condition for ReadDataThread. Because it is static, setting it false stops polling for
	 * every popup instance, and initWindow sets it true again before starting a new thread.
	 */
	public static boolean readingData = true;
	int unusedValueA = 2, unusedValueB = 2, voiceMaxDuration = 8000;
	public boolean unusedFlagB = false;
	/**
	 * Filled in the constructor. refreshChatHistory picks voiceLevelBitmaps[voiceLevelIndex % 3],
	 * so a non-negative index wraps around; for example, 4 selects index 1.
	 */
	Bitmap[] voiceLevelBitmaps = new Bitmap[3];
	int voiceLevelIndex = 0, unusedCount = 0;
	/**
	 * Overwritten by each voice record drawn in refreshChatHistory, so after a refresh it holds
	 * the id of the last voice row built.
	 */
	String currentVoiceId = "";
	
	/**
	 * atNickname is the @ target that initWindow shows in red and sendMessage prefixes. extraText
	 * is appended after it when the edit box is prefilled. Both are cleared after each send.
	 */
	String atNickname, extraText;
	LinearLayout atPlayerListLayout;
	LinearLayout chatHistoryListLayout;
	LinearLayout quickMessageLayout;
	EditText contentEditText;

	RelativeLayout quickMessageRelative,emotionRelative,chatHistoryRelative,voiceTipRelative;
	View redPointView;
	/**
	 * Taken at field initialisation, so it marks when the object was created on the uptime clock,
	 * which does not count deep sleep.
	 */
	public long createdUptime = SystemClock.uptimeMillis();
	int countByType;
	boolean unusedFlagA = false;

	/**
	 * Created in the constructor. Timer runs refreshTask on its own background thread, not on the
	 * UI thread.
	 */
	Timer timer;
	private TimerTask refreshTask;
	AudioTrack audioTrack;

	/**
	 * Takes AppChannel's pendingAtNickname as the @ target, so a nickname chosen elsewhere is
	 * carried into a newly created popup.
	 */
	public RoomChatPopupWindow(RoomActivity activity) {
		this(activity, AppChannel.getInstance().pendingAtNickname);
	}

	public RoomChatPopupWindow(RoomActivity activity, String atNickName) {
		super(activity, null);
		this.atNickname = atNickName;
		// The pending chat text is read once here. initWindow later places it after the @ nickname
		// in the edit box.
		this.extraText = AppChannel.getInstance().pendingChatText;

		voiceLevelBitmaps[0] = BitmapFactory.decodeResource(
				LanveriaApp.getApplication().getResources(),
				R.drawable.voice_context_level1);
		voiceLevelBitmaps[1] = BitmapFactory.decodeResource(
				LanveriaApp.getApplication().getResources(),
				R.drawable.voice_context_level2);
		voiceLevelBitmaps[2] = BitmapFactory.decodeResource(
				LanveriaApp.getApplication().getResources(),
				R.drawable.voice_context_level3);

		RoomActivity rActivity = getActivity();
		timer = new Timer();
		refreshTask = new RefreshTimerTask(this, rActivity);
		// First run after 100 ms, then every 500 ms. Timer.schedule with a period uses fixed-delay
		// timing, so a late run pushes all later runs back.
		timer.schedule(refreshTask, 100, 500);
	}

	/**
	 * SHOW_VOICE_TIP is cleared first, so initWindow shows this tip only once across popups. The
	 * set fades in over 500 ms, stays opaque until the second fade starts at 3000 ms, and is
	 * transparent by 3500 ms. setFillAfter keeps it at alpha 0 even though the view stays VISIBLE.
	 */
	private void showVoiceTip() {
		ConfigPrefs.putBoolean("SHOW_VOICE_TIP", false);
		AnimationSet animationSetMatch = new AnimationSet(true);
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation300 = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation300.setDuration(500L);
		AlphaAnimation as2 = new AlphaAnimation(1.0F, 0.0F);
		as2.setStartOffset(3000L);
		as2.setDuration(500L);
		animationSet.addAnimation(alphaAnimation300);
		animationSet.addAnimation(as2);
		animationSet.setFillAfter(true);
		this.voiceTipRelative.setVisibility(View.VISIBLE);
		this.voiceTipRelative.startAnimation(animationSet);
	}

	/**
	 * Rebuilds the tab strip: three fixed tabs, then one tab per package from getTabPackages. It
	 * then replays the last emotion type by clicking the matching tab, so that tab's listener does
	 * the switching.
	 */
	final void refreshEmotionTypes() {
		if (this.emotionTypeListLayout.getChildCount() > 0) {
			this.emotionTypeListLayout.removeAllViews();
		}

		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(
				ScreenScale.scaleY(45), ScreenScale.scaleY(45));
		defaultParams.leftMargin = ScreenScale.scaleX(10);
		defaultParams.rightMargin = ScreenScale.scaleX(5);
		defaultParams.bottomMargin = ScreenScale.scaleX(2);

		ImageView defaultEmotion1Imgv = new ImageView(getActivity());
		defaultEmotion1Imgv.setLayoutParams(defaultParams);
		defaultEmotion1Imgv.setOnClickListener(new EmotionTabOneClickListener(this));

		this.normalBackgrounds.put(defaultEmotion1Imgv, getActivity().getResources().getDrawable(R.drawable.exp_but0));
		this.selectedBackgrounds.put(defaultEmotion1Imgv, getActivity().getResources().getDrawable(R.drawable.exp_but1));
		this.emotionTypeListLayout.addView(defaultEmotion1Imgv);

		ImageView defaultEmotion2Imgv = new ImageView(getActivity());
		defaultEmotion2Imgv.setLayoutParams(defaultParams);
		defaultEmotion2Imgv.setOnClickListener(new EmotionTabTwoClickListener(this));
		this.normalBackgrounds.put(defaultEmotion2Imgv, getActivity().getResources().getDrawable(R.drawable.exp_but5));
		this.selectedBackgrounds.put(defaultEmotion2Imgv, getActivity().getResources().getDrawable(R.drawable.exp_but4));
		this.emotionTypeListLayout.addView(defaultEmotion2Imgv);

		ImageView defaultEmotion3Imgv = new ImageView(getActivity());
		defaultEmotion3Imgv.setLayoutParams(defaultParams);
		defaultEmotion3Imgv.setOnClickListener(new EmotionTabThreeClickListener(this));
		this.normalBackgrounds.put(defaultEmotion3Imgv, getActivity().getResources().getDrawable(R.drawable.exp_but3));
		this.selectedBackgrounds.put(defaultEmotion3Imgv, getActivity().getResources().getDrawable(R.drawable.exp_but2));
		this.emotionTypeListLayout.addView(defaultEmotion3Imgv);

		for (EmotionPackage emotion : EmotionManager.getInstance().getTabPackages()) {
			ImageView manageImgv = new ImageView(getActivity());
			manageImgv.setLayoutParams(defaultParams);
			// The package name rides on the view as its tag, so the click listener receives it
			// with the view.
			manageImgv.setTag(emotion.getPackageName());
			manageImgv.setOnClickListener(new EmotionPackageTabClickListener(this));
			this.normalBackgrounds.put(manageImgv, emotion.getActiveTabIcon());
			this.selectedBackgrounds.put(manageImgv, emotion.getInactiveTabIcon());
			// A package that still needs downloading gets background entries but is not added to
			// the strip. It therefore cannot be clicked and is skipped by selectEmotionType.
			if (!emotion.needsDownload()) {
				this.emotionTypeListLayout.addView(manageImgv);
			}
		}

		// Value 3 falls back to the first fixed tab, like 0. Any other value outside 0 to 3 leaves
		// every tab unselected.
		switch (GameDataManager2.getInstance().getLastEmotionType()) {
		case 0:
			defaultEmotion1Imgv.performClick();
			break;
		case 1:
			defaultEmotion2Imgv.performClick();
			break;
		case 2:
			defaultEmotion3Imgv.performClick();
			break;
		case 3:
			defaultEmotion1Imgv.performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one row per string from AppChannel's quick messages, in iteration order. Duplicate
	 * strings give duplicate rows, and each row's tag holds its own text for the click listener.
	 */
	final void refreshQuickMessages() {
		if (this.quickMessageLayout.getChildCount() > 0) {
			this.quickMessageLayout.removeAllViews();
		}

		Iterator iterator = AppChannel.getInstance().getQuickMessages().iterator();
		while (iterator.hasNext()) {
			String message = (String) iterator.next();
			View itemView = LayoutInflater.from(getActivity()).inflate(
					R.layout.chat_quick_message_item, null);
			// -1 is MATCH_PARENT and -2 is WRAP_CONTENT: rows fill the width and take the height
			// of their content.
			itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			itemView.setTag(message);
			itemView.setOnClickListener(new QuickMessageClickListener(this));
			((TextView) itemView.findViewById(R.id.tv_quick_message))
					.setText(message);
			this.quickMessageLayout.addView(itemView);
		}
	}

	/**
	 * Loads every record into a fresh list, passes it through filterHistory and adds rows walking
	 * from the last record to the first, so the list's last record sits at the top of the layout.
	 * Null records are skipped without a row.
	 */
	final void refreshChatHistory() {
		if (this.chatHistoryListLayout.getChildCount() > 0) {
			this.chatHistoryListLayout.removeAllViews();
		}

		LinkedList<ChatRecord> historyData = new LinkedList<ChatRecord>();
		GameDataManager2.loadChatHistory(historyData);
		LinkedList<ChatRecord> filterData = filterHistory(historyData);

		for (int i = filterData.size() - 1; i >= 0; i--) {
			final ChatRecord entry = filterData.get(i);
			if (entry == null) {
				continue;
			}
			View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_history_item, null);
			itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

			// For type 0, the user text is entity-escaped before Html.fromHtml so characters such
			// as < display literally instead of becoming markup. For example, "a<b" becomes
			// "a&lt;b". The & replacement runs first so the entities added for <, > and " are not
			// escaped twice.
			if (entry.type == 0) {
				if (FileUtils.isEmpty(entry.toUserName)) {
					((TextView) itemView.findViewById(R.id.chat_content))
							.setText(Html.fromHtml("<font color=\"#ff7326\">【"
									+ entry.label
									+ "】</font><br/><font color=\"#ff2d46\">"
									+ entry.toUserName
									+ "</font><font color=\"#ffffff\"> "
									+ entry.content
											.replaceAll("&", "&amp;")
											.replaceAll("<", "&lt;")
											.replaceAll(">", "&gt;")
											.replaceAll("\"", "&quot;")
									+ "</font>"));
				} else {
					((TextView) itemView.findViewById(R.id.chat_content))
							.setText(Html.fromHtml("<font color=\"#ff7326\">【"
									+ entry.label
									+ "】</font><br/><font color=\"#ff2d46\">"
									+ entry.toUserName
									+ "</font><font color=\"#ffffff\"> "
									+ entry.content
											.replaceAll("&", "&amp;")
											.replaceAll("<", "&lt;")
											.replaceAll(">", "&gt;")
											.replaceAll("\"", "&quot;")
									+ "</font>"));
				}
			} else if (entry.type == 1)
				((TextView) itemView.findViewById(R.id.chat_content))
						.setText(Html.fromHtml(entry.content));
			else if (entry.type == 2) {
				((TextView) itemView.findViewById(R.id.chat_content))
						.setText(Html.fromHtml(entry.content));
			} else if (entry.type == 3) {
				// Voice rows show the dialog only when the id is non-empty. The duration comes
				// from the VoicePlayTask in the hook's voice map for this id, cast to int and
				// followed by two apostrophes.
				currentVoiceId = entry.voiceId;
				if (!FileUtils.isEmpty(currentVoiceId)) {
					itemView.findViewById(R.id.voice_dialog).setVisibility(
							View.VISIBLE);
					((TextView) itemView.findViewById(R.id.voice_voice_sec))
							.setText((int) ((VoicePlayTask) getActivity().currentHook.voiceManager
									.getVoiceMap().get(currentVoiceId)).getDuration() + "''");
					((ImageView) itemView.findViewById(R.id.voice_voice_level))
							.setImageBitmap(voiceLevelBitmaps[(voiceLevelIndex % 3)]);
				}
				((TextView) itemView.findViewById(R.id.chat_content))
						.setText(Html.fromHtml(entry.content));
				// Counts from the end of the list: with 5 records, i = 4 gives 0 and i = 0 gives
				// 4. This matches the on-screen row index only when no null record was skipped.
				entry.position = (filterData.size() - 1 - i);
				itemView.setTag(entry);
				// All voice rows share one listener, which reads the ChatRecord from the view's
				// tag.
				itemView.setOnClickListener(voiceClickListener);
			}
			// Only type 0 rows get a history click handler; type 1 and 2 rows get no click
			// listener.
			if (entry.type == 0) {
				itemView.setTag(entry);
				itemView.setOnClickListener(new HistoryItemClickListener(this));
			}
			this.chatHistoryListLayout.addView(itemView);
		}
	}

	/**
	 * An empty package list shows a toast and adds no rows. Otherwise each package gets a row that
	 * is 80 scaled units high, and its buttons depend on state: needsDownload shows the buy or
	 * download button, builtIn shows the finished marker, and the remaining packages show the
	 * remove button.
	 */
	final void refreshEmotionList() {
		if (this.emotionListLayout.getChildCount() > 0) {
			this.emotionListLayout.removeAllViews();
		}
		if (EmotionManager.getInstance().getAllPackages().size() == 0) {
			LanveriaApp.getApplication().showToastTop(mActivity.getString(R.string.no_emotion));
		} else {
			for (EmotionPackage emotion : EmotionManager.getInstance().getAllPackages()) {
				View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_emotion_manager_item, null);
				itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenScale.scaleY(80)));
				// Registered before the progress check because updateDownloadProgress looks the
				// row up in this map.
				emotionViews.put(emotion.getPackageName(), itemView);
				ImageView img = (ImageView) itemView.findViewById(R.id.imv_emotion_icon);
				ImageLoader.loadImage(emotion.getIconUrl(), img, R.drawable.lanveria_moren, true);
				((TextView) itemView.findViewById(R.id.tv_emotion_desc)).setText(emotion.getDescription());
				// Hidden by default. The progress branch below calls updateDownloadProgress, which
				// turns the bar back on for packages that are downloading.
				itemView.findViewById(R.id.progress_download).setVisibility(View.GONE);
				// When a package is mid-download, its buttons are neither tagged nor wired in this
				// pass. updateDownloadProgress only hides them and shows the bar.
				if (downloadProgress.containsKey(emotion.getPackageName()) && emotionDownloaded.containsKey(emotion.getPackageName())) {
					updateDownloadProgress(emotion.getPackageName());
				} else {
					Button downloadBt = (Button) itemView.findViewById(R.id.btn_emotion_opt);
					downloadBt.setTag(emotion);
					// A positive price shows as the float plus the currency label, for example 5.0
					// gives "5.0 " followed by the label. A price of zero or less shows the
					// download text. The tag carries the EmotionPackage to the shared
					// emotionOptClickListener.
					downloadBt.setText(emotion.getPrice() > 0.0F ? emotion.getPrice() + " " + LanveriaApp.getApplication().getString(R.string.market_lanveria_money) : LanveriaApp.getApplication().getString(R.string.download_text));
					downloadBt.setOnClickListener(emotionOptClickListener);
					downloadBt.setOnTouchListener(TouchFeedback.getListener());
					Button deleteBt = (Button) itemView.findViewById(R.id.btn_emotion_remove);
					deleteBt.setOnClickListener(new RemoveEmotionClickListener(this, emotion));
					Button downloadOverButton = (Button) itemView.findViewById(R.id.btn_emotion_download_over);
					if (emotion.needsDownload()) {
						downloadBt.setVisibility(View.VISIBLE);
						downloadOverButton.setVisibility(View.GONE);
						deleteBt.setVisibility(View.GONE);
					} else if (emotion.builtIn) {
						downloadBt.setVisibility(View.GONE);
						downloadOverButton.setVisibility(View.VISIBLE);
						deleteBt.setVisibility(View.GONE);
					} else {
						downloadBt.setVisibility(View.GONE);
						downloadOverButton.setVisibility(View.GONE);
						deleteBt.setVisibility(View.VISIBLE);
					}
				}
				emotionListLayout.addView(itemView);
			}
		}
	}

	final void refreshAtPlayers() {
		// Skips all work, including clearing old rows, only when the room mode is 2 and the chat
		// mode is 0 together. Any other combination rebuilds the list.
		if (PlayerData.getInstance().getRoomMode() != 2
				|| GameData.getInstance().getChatMode() != 0) {
			List<MttRankEntry> items = new ArrayList<MttRankEntry>();
			// PlayerCollector is called once per player by forEachPlayer and adds entries to
			// items, which is then drawn in collection order.
			GameDataManager.getInstance()
					.forEachPlayer(new PlayerCollector(this, items));

			if (this.atPlayerListLayout.getChildCount() > 0) {
				this.atPlayerListLayout.removeAllViews();
			}

			for (MttRankEntry entry : items) {
				View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_at_player_item, null);
				itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenScale.scaleY(100)));
				itemView.setTag(entry.getName());
				itemView.setOnClickListener(new AtPlayerClickListener(this));
				// A recycled bitmap cannot be drawn, so the head image is set only when the icon
				// exists and has not been recycled. Otherwise the layout's default stays.
				if ((entry.getIcon() != null) && (!entry.getIcon().isRecycled())) {
					ImageView imgv = (ImageView) itemView.findViewById(R.id.imv_head);
					imgv.setBackgroundDrawable(new BitmapDrawable(entry.getIcon()));
				}
				((TextView) itemView.findViewById(R.id.tv_name)).setText(entry.getName());
				atPlayerListLayout.addView(itemView);
			}
		}
	}

	/**
	 * After any of these three calls, exactly one top-level page is visible.
	 */
	final void showMainPage() {
		mainPage.setVisibility(View.VISIBLE);
		emotionManagerPage.setVisibility(View.GONE);
		atPlayerPage.setVisibility(View.GONE);
	}

	final void showEmotionManagerPage() {
		mainPage.setVisibility(View.GONE);
		emotionManagerPage.setVisibility(View.VISIBLE);
		atPlayerPage.setVisibility(View.GONE);
	}

	final void showAtPlayerPage() {
		mainPage.setVisibility(View.GONE);
		emotionManagerPage.setVisibility(View.GONE);
		atPlayerPage.setVisibility(View.VISIBLE);
	}

	/**
	 * After any of these three calls, exactly one lower panel is visible. They do not touch the
	 * top-level pages.
	 */
	final void showEmotionPage() {
		emotionPage.setVisibility(View.VISIBLE);
		quickMessagePage.setVisibility(View.GONE);
		chatHistoryPage.setVisibility(View.GONE);
	}

	final void showQuickMessagePage() {
		emotionPage.setVisibility(View.GONE);
		quickMessagePage.setVisibility(View.VISIBLE);
		chatHistoryPage.setVisibility(View.GONE);
	}

	final void showChatHistoryPage() {
		emotionPage.setVisibility(View.GONE);
		quickMessagePage.setVisibility(View.GONE);
		chatHistoryPage.setVisibility(View.VISIBLE);
	}

	final void selectEmotionType(View typeView) {
		// Walks only the children added to the strip, so a package tab that was never added keeps
		// whatever background it has.
		for (int i = 0; i < this.emotionTypeListLayout.getChildCount(); i++) {
			View itemView = this.emotionTypeListLayout.getChildAt(i);
			if (itemView == typeView)
				itemView.setBackgroundDrawable(normalBackgrounds.get(itemView));
			else
				itemView.setBackgroundDrawable(selectedBackgrounds.get(itemView));
		}
	}

	/**
	 * Inflates the layout and binds every view field. It must run before the refresh methods and
	 * initWindow, which use these fields. The shield checkboxes get their states from
	 * ImageLoader's static flags before their listeners are attached, so setting the states does
	 * not fire the listeners.
	 */
	public View createContentView() {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.chat_popupwindow, null);
		mainPage = rootView.findViewById(R.id.layout_main_page);
		emotionManagerPage = rootView.findViewById(R.id.layout_emotion_manager_page);
		atPlayerPage = rootView.findViewById(R.id.layout_at_player_page);
		emotionPage = rootView.findViewById(R.id.layout_emotion_page);
		quickMessagePage = rootView.findViewById(R.id.layout_quick_message_page);
		chatHistoryPage = rootView.findViewById(R.id.layout_chat_history_page);
		emotionIndexImage = ((ImageView)rootView.findViewById(R.id.emotion_index));

		emotionListLayout = (LinearLayout) rootView.findViewById(R.id.linera_emotion_list);
		emotionTypeListLayout = (LinearLayout) rootView.findViewById(R.id.linera_emotion_type_list);
		atPlayerListLayout = (LinearLayout) rootView.findViewById(R.id.linera_at_player_list);
		chatHistoryListLayout = (LinearLayout) rootView.findViewById(R.id.linear_chat_history_list);
		quickMessageLayout = (LinearLayout) rootView.findViewById(R.id.linera_quick_message);

		quickMessageRelative = (RelativeLayout)rootView.findViewById(R.id.relative_quick_message);
		chatHistoryRelative = (RelativeLayout)rootView.findViewById(R.id.relative_chat_history);
		emotionRelative = (RelativeLayout)rootView.findViewById(R.id.relative_emotion);
		voiceTipRelative = (RelativeLayout)rootView.findViewById(R.id.relative_voice_tip);

		redPointView = rootView.findViewById(R.id.v_red_point);
		emotionGrid = (GridView) rootView.findViewById(R.id.gv_emotion);
		emotionGrid.setOnItemClickListener(emotionItemClickListener);

		contentEditText = (EditText) rootView.findViewById(R.id.et_content);
		contentEditText.addTextChangedListener(new ContentTextWatcher(this));

		contentEditText.setOnTouchListener(new ContentTouchListener(this));

		// Voice button rule: hidden in portrait. In landscape with room mode 2 and a room config,
		// it is hidden when voice is disabled (1) or the chat mode is 0. Any other landscape case
		// shows it. For example, landscape, mode 2, voiceDisabled 0 and chat mode 1 gives VISIBLE.
		if (LanveriaApp.getApplication().isLandscape()) {
			if ((PlayerData.getInstance().getRoomMode() == 2) && (GameData.getInstance().getRoomConfig() != null)) {
				if (GameData.getInstance().getRoomConfig().getVoiceDisabled() == 1) {
					rootView.findViewById(R.id.btn_voice).setVisibility(View.GONE);
				} else if (GameData.getInstance().getChatMode() == 0) {
					rootView.findViewById(R.id.btn_voice).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.btn_voice).setVisibility(View.VISIBLE);
				}
			} else
				rootView.findViewById(R.id.btn_voice).setVisibility(View.VISIBLE);
		} else
			rootView.findViewById(R.id.btn_voice).setVisibility(View.GONE);

		rootView.findViewById(R.id.btn_voice).setOnTouchListener(
				new VoiceTouchListener(this));

		rootView.findViewById(R.id.btn_send)
				.setOnClickListener(new SendClickListener(this));

		// Only the visibility changes when no packages exist; the click listener below is still
		// attached.
		if (EmotionManager.getInstance().getAllPackages().size() == 0) {
			rootView.findViewById(R.id.btn_more).setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.btn_more)
				.setOnClickListener(new MoreClickListener(this));
		rootView.findViewById(R.id.btn_emotion_back).setOnClickListener(
				new EmotionBackClickListener(this));
		// The @ button is hidden only when all four hold: room mode 2, chat mode 0, a match room,
		// and a match id above 0.
		if ((PlayerData.getInstance().getRoomMode() == 2) && (GameData.getInstance().getChatMode() == 0)) {
			if ((GameData.getInstance().isMatchRoom()) && (GameData.getInstance().getMatchId() > 0L)) {
				rootView.findViewById(R.id.btn_at).setVisibility(View.GONE);
			}
		}
		rootView.findViewById(R.id.btn_at)
				.setOnClickListener(new AtClickListener(this));
		rootView.findViewById(R.id.btn_at_player_back).setOnClickListener(
				new AtPlayerBackClickListener(this));

		((CheckBox) rootView.findViewById(R.id.cb_shield_all))
				.setChecked(ImageLoader.shieldAllChat);
		((CheckBox) rootView.findViewById(R.id.cb_shield_all))
				.setOnCheckedChangeListener(new ShieldAllCheckedListener(this, rootView));
		((CheckBox) rootView.findViewById(R.id.cb_shield_looker))
				.setChecked(ImageLoader.shieldLookerChat);
		((CheckBox) rootView.findViewById(R.id.cb_shield_looker))
				.setOnCheckedChangeListener(new ShieldLookerCheckedListener(this));

		this.emotionRelative.setOnClickListener(new EmotionPageClickListener(this));

		this.quickMessageRelative.setOnClickListener(new QuickMessagePageClickListener(this));

		this.chatHistoryRelative.setOnClickListener(new ChatHistoryPageClickListener(this));

		return rootView;
	}

	/**
	 * Returns false and shows a toast while a speech ban is active. The '#' in the message is
	 * replaced by the remaining time in its largest whole unit, using integer division: 90000 s
	 * gives 1 day, 7200 s gives 2 hours, 90 s gives 1 minute, 45 s gives 45 seconds.
	 */
	public boolean canSpeak() {
		long remainTime = PlayerData.getInstance().getSpeechBanSeconds();

		if (remainTime > 0L) {
			LanveriaApp app = LanveriaApp.getApplication();
			String msg;

			if (remainTime >= 86400L) {
				msg = app.getString(R.string.notify_speech_limit).replace("#",
						remainTime / 86400L + app.getString(R.string.day));
			} else {
				if (remainTime >= 3600L) {
					msg = app.getString(R.string.notify_speech_limit).replace(
							"#",
							remainTime / 3600L
									+ app.getString(R.string.box_warning_hour));
				} else {
					if (remainTime >= 60L) {
						msg = app.getString(R.string.notify_speech_limit)
								.replace(
										"#",
										remainTime
												/ 60L
												+ app.getString(R.string.box_warning_min));
					} else {
						msg = app.getString(R.string.notify_speech_limit)
								.replace(
										"#",
										remainTime
												+ app.getString(R.string.box_warning_sec));
					}
				}
			}
			app.showToastTop(msg);
			return false;
		}
		return true;
	}

	/**
	 * Same unit selection as canSpeak, applied to the emotion ban and its own message. For
	 * example, 86399 s gives 23 hours because of truncation.
	 */
	public boolean canSendEmotion() {
		long remainTime = PlayerData.getInstance().getEmotionBanSeconds();
		if (remainTime > 0L) {
			LanveriaApp app = LanveriaApp.getApplication();
			String msg;
			if (remainTime >= 86400L) {
				msg = app.getString(R.string.notify_sendemotion_limit).replace(
						"#", remainTime / 86400L + app.getString(R.string.day));
			} else {
				if (remainTime >= 3600L) {
					msg = app.getString(R.string.notify_sendemotion_limit)
							.replace(
									"#",
									remainTime
											/ 3600L
											+ app.getString(R.string.box_warning_hour));
				} else {
					if (remainTime >= 60L) {
						msg = app.getString(R.string.notify_sendemotion_limit)
								.replace(
										"#",
										remainTime
												/ 60L
												+ app.getString(R.string.box_warning_min));
					} else {
						msg = app.getString(R.string.notify_sendemotion_limit)
								.replace(
										"#",
										remainTime
												+ app.getString(R.string.box_warning_sec));
					}
				}
			}
			app.showToastTop(msg);
			return false;
		}
		return true;
	}

	@Override
	public PopupWindow createWindow(PopupWindow window) {
		// Reports a stat event each time the window is created, before the layout is built.
		StatReporter.report(88830, false, new String[] { "点击对话框的次数=1" });

		// The size is 334 by 444 in scaled units. It is built non-focusable and then made
		// focusable, so the edit box can take keyboard input.
		PopupWindow w = new PopupWindow(createContentView(),
			ScreenScale.scaleX(334), ScreenScale.scaleY(444), false);
		// ColorDrawable(0) is fully transparent, so only the layout's own drawing shows.
		w.setBackgroundDrawable(new ColorDrawable(0));
		w.setFocusable(true);
		return w;
	}

	@Override
	public PopupWindow initWindow(PopupWindow window) {
		// Sets the dismiss listener, prefills the edit box, reopens the last tab, may show the
		// voice tip, and starts the download poller. It uses contentEditText and the tab views, so
		// createContentView must have run first.
		window.setOnDismissListener(dismissListener);
		String text = "";
		if (!FileUtils.isEmpty(atNickname)) {
			// The nickname is wrapped in a red HTML font tag with a leading '@'. extraText follows
			// it, and the main page is forced open only when the combined text is non-empty.
			text = text + "<font color=\"#ff2d46\">@" + atNickname + "</font>";
		}
		if (!FileUtils.isEmpty(extraText)) {
			text = text + extraText;
		}
		if (!FileUtils.isEmpty(text)) {
			contentEditText.setText(Html.fromHtml(text));
			showMainPage();
		}

		// Reopens the last tab by clicking it, so that tab's own listener switches panels. Value 0
		// gives emotions, 1 gives quick messages, and anything else gives history.
		switch (GameDataManager2.getInstance().getLastChatTab()) {
			case 0:
				emotionRelative.performClick();
				break;
			case 1:
				quickMessageRelative.performClick();
				break;
			default:
				chatHistoryRelative.performClick();
				break;
		}

		// The voice tip uses the same conditions as the voice button, but in room mode 2 it also
		// requires chat mode 1, not just a mode other than 0. It appears at most once, because
		// showVoiceTip clears the preference.
		if (ConfigPrefs.getBoolean("SHOW_VOICE_TIP", Boolean.valueOf(true))) {
			if (LanveriaApp.getApplication().isLandscape()) {
				if ((PlayerData.getInstance().getRoomMode() == 2) && (GameData.getInstance().getRoomConfig() != null)) {
					if ((GameData.getInstance().getRoomConfig().getVoiceDisabled() == 0) && (GameData.getInstance().getChatMode() == 1))
						showVoiceTip();
				} else {
					showVoiceTip();
				}
			}
		}
		// Must be set before the thread starts, since another instance may have left this static
		// flag false and the loop would then exit at once.
		readingData = true;
		readThread = new Thread(new ReadDataThread(this));
		if (!readThread.isAlive()) {
			readThread.start();
		}
		return window;
	}

	/**
	 * Returns the same list unchanged. It is public and not final, so a subclass can override it
	 * to drop records before refreshChatHistory draws them.
	 */
	public LinkedList<ChatRecord> filterHistory(LinkedList<ChatRecord> historyData) {
		return historyData;
	}

	/**
	 * Sends only when canSpeak passes and the player's own nickname is known. The field and @
	 * state are cleared afterwards either way. A target equal to the player's own nickname is
	 * ignored, and the text is then parsed as if no target were set.
	 */
	public void sendMessage(String text) {
		if (canSpeak() && PlayerData.getInstance().getMnick() != null) {
			if (FileUtils.isEmpty(atNickname)) {
				// When the text starts with "@", the token before the first space becomes the @
				// target.
				if (text.startsWith("@") && text.contains(" ")) {
					// Only the leading token is removed from the text.
					String atNickNameTemp = text.substring(0, text.indexOf(" "));
					// The remainder keeps its leading space, so "@Bob hi" is sent as "@Bob" plus a
					// space plus " hi", giving two spaces between name and text.
					text = text.substring(atNickNameTemp.length());
					// Removes every '@' in the token, not just the first, so "@a@b" becomes "ab".
					atNickNameTemp = atNickNameTemp.replace("@", "");
					getActivity().getSocket().sendChat("@" + atNickNameTemp + " "
										+ text, "");
				} else {
					getActivity().getSocket().sendChat(text, "");
				}
			} else {
				if (FileUtils.isEmpty(text)){
					// An empty text with a set target still sends a bare "@nick " mention.
					getActivity().getSocket().sendChat("@" + atNickname + " ", "");
				} else {
					if (!atNickname.equals(PlayerData.getInstance().getMnick())) {
						getActivity().getSocket().sendChat("@" + atNickname
										+ " " + text, "");
					}else {
						if (text.startsWith("@") && text.contains(" ")) {
							String tempNickname = text.substring(0,
															text.indexOf(" "));
							text = text.substring(tempNickname.length());
							tempNickname = tempNickname.replace("@", "");
							getActivity().getSocket().sendChat("@" + tempNickname
											+ " " + text, "");
						}else {
							getActivity().getSocket().sendChat(text, "");
						}
					}
	  			}
			}
		}
		// Writing the empty nickname back to AppChannel means the next popup built with the
		// one-argument constructor starts without a target.
		contentEditText.setText("");
		atNickname = "";
		AppChannel.getInstance().pendingAtNickname = (atNickname);
		extraText = "";
	}

	/**
	 * Returns without change unless the row exists and the package is in both downloadProgress and
	 * emotionDownloaded. It then hides the three buttons, shows the bar and sets its value from
	 * downloadProgress.
	 */
	public void updateDownloadProgress(String packageName) {
		View itemView = emotionViews.get(packageName);
		if ((FileUtils.isNull(itemView)) || (!downloadProgress.containsKey(packageName))
				|| (!emotionDownloaded.containsKey(packageName))) {
			return;
		}
		Button bButton = (Button) itemView.findViewById(R.id.btn_emotion_opt);
		Button bRemove = (Button) itemView.findViewById(R.id.btn_emotion_remove);
		Button bDownLoadOverButton = (Button) itemView.findViewById(R.id.btn_emotion_download_over);
		ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.progress_download);
		progress.setVisibility(View.VISIBLE);
		bButton.setVisibility(View.GONE);
		bDownLoadOverButton.setVisibility(View.GONE);
		bRemove.setVisibility(View.GONE);
		progress.setProgress(downloadProgress.get(packageName));
	}

	ImageView emotionIndexImage;
	GridView emotionGrid;
	Thread readThread;
	/**
	 * One shared listener per role. Rows are told apart by the tags set in the refresh methods: an
	 * EmotionPackage on option buttons and a ChatRecord on voice rows.
	 */
	AdapterView.OnItemClickListener emotionItemClickListener = new EmotionItemClickListener(this);

	View.OnClickListener emotionOptClickListener = new EmotionOptClickListener(this);

	View.OnClickListener voiceClickListener = new VoiceItemClickListener(this);

	PopupWindow.OnDismissListener dismissListener = new ChatDismissListener(this);

	/**
	 * Static nested class, so it reaches the popup only through its explicit window field.
	 */
	public static class ReadDataThread
	  implements Runnable
	{

	    final RoomChatPopupWindow window;

	    // 每500毫秒轮询一次下载状态
	    public void run()
	    {
	        // The loop checks only the static flag, and it finishes its current pass and sleep
	        // before noticing a change.
	        while(RoomChatPopupWindow.readingData)
	            try
	            {
	                HashMap downloads = DownloadState.getDownloadStates();
	                int temp = 0;
	                // temp counts keys in iteration order, so each task number is offset by the
	                // key's position. For example, if the third key (temp 2) is finished, its task
	                // gets 113.
	                for(Iterator iterator = downloads.keySet().iterator(); iterator.hasNext(); temp++)
	                {
	                    String key = (String)iterator.next();
	                    // Finished and failed states each post their own task. Any other state
	                    // posts a progress task that also receives the whole state map.
	                    if(((Integer)downloads.get(key)).intValue() == DownloadState.STATE_FINISHED)
	                        (new DownloadFinishedTask(this, 111 + temp, null, key)).post();
	                    else
	                    if(((Integer)downloads.get(key)).intValue() == DownloadState.STATE_FAILED)
	                        (new DownloadFailedTask(this, 112 + temp, null, key)).post();
	                    else
	                        (new DownloadProgressTask(this, 113 + temp, null, key, downloads)).post();
	                }

	                // The 500 ms pause sets the poll rate. An interrupt only prints a trace, so
	                // the loop continues while readingData stays true.
	                Thread.sleep(500L);
	            }
	            catch(InterruptedException e)
	            {
	                e.printStackTrace();
	            }

	    }

	    public ReadDataThread(RoomChatPopupWindow window )
	    {
	        this.window = window;
	    }
	}
}
