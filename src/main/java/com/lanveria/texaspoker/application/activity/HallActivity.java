/*
 * Runs the game lobby screen: it fills the hall's entry slots from ids supplied by
 * HallEntryManager, shows the player's avatar, nickname, VIP badge and coin count, and raises
 * bankruptcy, relief, game-result, tutorial and push-pay prompts through popup windows. Lifecycle
 * order matters. onCreate finds the views and creates the managers, the first onResume loads
 * player data, binds click handlers and starts the message service, and later resumes only restart
 * animations and the refresh. onWindowFocusChanged chooses which prompt appears once the window is
 * visible, using the shared flags moreShown, gameResultShowing, pendingGameResult and
 * focusHandled. Asynchronous results come back through callback objects that are built with this
 * activity.
 */
package com.lanveria.texaspoker.application.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.utils.AddicationReciever;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.gson.Battle100ServerInfo;
import com.lanveria.texaspoker.application.hook.HookEvent;
import com.lanveria.texaspoker.application.module.GuessPoint.GuessPointManager;
import com.lanveria.texaspoker.application.module.chgdealer.ChangeDealerHelper;
import com.lanveria.texaspoker.application.module.club.ClubManager;
import com.lanveria.texaspoker.application.module.dailyoperation.DailyOperationManager;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyDataStore;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyOperation;
import com.lanveria.texaspoker.application.module.gift.CatelogStateManager;
import com.lanveria.texaspoker.application.module.gift.GiftClaimer;
import com.lanveria.texaspoker.application.module.hall.HallEntryManager;
import com.lanveria.texaspoker.application.module.hall.HallEntryWidget;
import com.lanveria.texaspoker.application.module.hall.HallManager;
import com.lanveria.texaspoker.application.module.ingot.IngotManager;
import com.lanveria.texaspoker.application.module.match.MatchDataManager;
import com.lanveria.texaspoker.application.module.match.MatchQueue;
import com.lanveria.texaspoker.application.module.newmarket.NewMarketActivity;
import com.lanveria.texaspoker.application.module.newmarket.NewMarketTask;
import com.lanveria.texaspoker.application.module.prop.PropManager;
import com.lanveria.texaspoker.application.module.pushpay.PushPayManager;
import com.lanveria.texaspoker.application.module.roombankrupt.BankruptDialogHelper;
import com.lanveria.texaspoker.application.module.roombankrupt.BankruptHandler;
import com.lanveria.texaspoker.application.module.tracefriend.TraceFriendTask;
import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;
import com.lanveria.texaspoker.application.module.userinfo.UiHelper;
import com.lanveria.texaspoker.application.module.userinfo.UserInfoPopup;
import com.lanveria.texaspoker.application.popupwindow.BillboardPopup;
import com.lanveria.texaspoker.application.popupwindow.DailyTaskPopup;
import com.lanveria.texaspoker.application.popupwindow.ExitConfirmPopup;
import com.lanveria.texaspoker.application.popupwindow.ExitGamePopup;
import com.lanveria.texaspoker.application.popupwindow.FeedbackNewPopupWindow;
import com.lanveria.texaspoker.application.popupwindow.FriendRequestPopup;
import com.lanveria.texaspoker.application.popupwindow.GamePopup;
import com.lanveria.texaspoker.application.popupwindow.GameResultPopup;
import com.lanveria.texaspoker.application.popupwindow.InteractPopup;
import com.lanveria.texaspoker.application.popupwindow.MoneyUpdateListener;
import com.lanveria.texaspoker.application.popupwindow.MoreOperationPopup;
import com.lanveria.texaspoker.application.popupwindow.MusicPopup;
import com.lanveria.texaspoker.application.popupwindow.PopupHost;
import com.lanveria.texaspoker.application.popupwindow.ReliefPopup;
import com.lanveria.texaspoker.application.popupwindow.SettingPopup;
import com.lanveria.texaspoker.application.popupwindow.TutorialPopup;
import com.lanveria.texaspoker.application.utils.BackgroundHelper;
import com.lanveria.texaspoker.application.utils.BankruptCalc;
import com.lanveria.texaspoker.application.utils.BitmapUtils;
import com.lanveria.texaspoker.application.utils.FileUtils;
import com.lanveria.texaspoker.application.widget.HallWidget;
import com.lanveria.texaspoker.application.widget.PokerGirlView;
import com.lanveria.texaspoker.application.widget.SimilarGifView;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.common.LanveriaMoneyDialog;
import com.lanveria.texaspoker.base.common.CountdownGate;
import com.lanveria.texaspoker.base.common.DeviceUtil;
import com.lanveria.texaspoker.base.common.PressTouchListener;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.config.ScreenSize;
import com.lanveria.texaspoker.base.php.PayHelper;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge2;
import com.lanveria.texaspoker.base.socket.speaker.Msg_SocketService;
import com.lanveria.texaspoker.base.upload.EventLogger;
import com.lanveria.texaspoker.base.upload.StatFlags;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.net.URLEncoder;
import java.util.ArrayList;

public class HallActivity extends LanveriaActivity {

	/**
	 * Request ids passed to openPopupWindow and PopupHost, so each popup kind has its own key.
	 * GAMERESULTPOP is used by checkGameResult.
	 */
	public static final int BILLBOARDPOP = 1123;
	public static final int DAILYTASKPOPUPID = 1120;
	public static final int INTERACTPOP = 1124;
	public static final int NEWUSERINFOPOP = 1121;
	public static final int SETTINGPOPUPID = 1114;
	public static final int GAMERESULTPOP = 1102;
	public static final int POPUP_1107 = 1107;
	public static final int POPUP_1108 = 1108;
	public static final int POPUP_1110 = 1110;
	public static final int POPUP_1115 = 1115;
	public static final int POPUP_1116 = 1116;
	public static final int POPUP_1117 = 1117;
	public static final int POPUP_1118 = 1118;
	public static final int POPUP_1119 = 1119;
	public static final int MOREOPERATIONPOP = 1122;
	public static final int POPUP_1125 = 1125;
	public static final int POPUP_1126 = 1126;
	public static final int POPUP_1127 = 1127;
	public static final int POPUP_1128 = 1128;

	private MatchDataManager matchDataManager;

	private Button battle100Light;

	/**
	 * Gate built with a 3000 ms window. It is not read anywhere in the code shown here.
	 */
	CountdownGate countdownGate = new CountdownGate(3000L);

	PlayerData playerData;
	public HallManager hallManager;

	/**
	 * Message id used to schedule and cancel the delayed hide of the chat bubble. It is assigned
	 * 880 in the constructor.
	 */
	final int chatMessageId;
	public Intent msgServiceIntent;

	/**
	 * Set once the "more" daily-operation popup has been opened, so checkGameResult and
	 * showMorePopup do not open it again in this activity.
	 */
	boolean moreShown = false;
	/**
	 * True while total money, on hand plus safe box, is below the bankrupt line. initData reads it
	 * to dim a freshly loaded avatar.
	 */
	boolean bankruptActive = false;
	public boolean isLoginEntry = false;
	/**
	 * Set while the game-result popup is up. Focus handling then defers the room-entry check by
	 * setting pendingGameResult instead of running it.
	 */
	public boolean gameResultShowing = false;
	public boolean pendingGameResult = false;
	/**
	 * Set by onStart and cleared by the next focus gain, so animations restart once after the
	 * activity becomes visible again.
	 */
	boolean onStartCalled = false;

	public static final String IS_LOGIN = "is_login";

	PokerGirlView pokerGirl;
	RelativeLayout relativeBottom;
	private RelativeLayout hallEntryLeft;

	public UserInfoPopup userInfoPopup;

	private ImageView functionHead;
	ImageView functionVip;
	private ImageView functionHeadSetting;
	private TextView functionCoinNum;
	TextView functionNickname;
	ImageView bankruptWait;
	private ImageView safeBoxIcon;
	private ImageView leftEntryBg;

	View battle100Entry;
	SimilarGifView leftGifView;
	SimilarGifView rightGifView;
	TextView chatContent;

	public SettingPopup settingPopup;

	private Button quickStart;

	public FeedbackNewPopupWindow feedbackPopup;

	public InteractPopup interactPopup;

	public GamePopup gamePopup;

	private HallRefreshTask refreshTask;

	private CountDownTimer bankruptTimer;

	private LanveriaMoneyDialog moneyDialog;

	LinearLayout extraMoneyLayout;

	private MoneyUpdateListener moneyUpdateListener;

	private HallStateListener hallListener;

	private RoomStateListener roomListener;

	int pendingCount;

	/**
	 * Last chat-hide message handed to the handler. Only one is pending at a time, because
	 * showChatMessage removes earlier ones first.
	 */
	Message mess;
	Handler handler;

	/**
	 * Slot containers filled from layout ids in initView. Their sizes (6, 2, 3, 3) match the caps
	 * applied in initEntries.
	 */
	private ViewGroup[] bottomEntries = new ViewGroup[6];
	private ViewGroup[] bottomSubEntries = new ViewGroup[2];
	private ViewGroup[] leftEntries = new ViewGroup[3];
	private ViewGroup[] rightEntries = new ViewGroup[3];

	private BackgroundHelper backgroundHelper = new BackgroundHelper();

	/**
	 * Widgets registered by id through registerWidget, read by getWidget, and cleared in
	 * onDestroy.
	 */
	private SparseArray<HallWidget> widgetMap = new SparseArray<HallWidget>();

	/**
	 * True until the first onResume has run the one-time setup.
	 */
	private boolean resumeFirst = true;

	/**
	 * Posts a ResultRunnable carrying the result onto the UI thread, so callers on background
	 * threads can hand back a Boolean.
	 */
	final void runOnMain(Boolean result)
	{
		runOnUiThread(new ResultRunnable(this, result));
	}

	/**
	 * Shows a non-cancelable update prompt whose buttons go to UpdateConfirmListener with the url
	 * and to UpdateCancelListener with exitOnCancel. BadTokenException is caught because showing a
	 * dialog for a window that is no longer valid throws it; the dialog is then skipped.
	 */
	final void showUpdateDialog(String updateMessage, final int exitOnCancel, final String url)
	{
		try
		{
		new AlertDialog.Builder(this)
				.setTitle(R.string.update_title)
				.setMessage(updateMessage)
				.setPositiveButton(R.string.update_select,
						new UpdateConfirmListener(this, url))
				.setNegativeButton(R.string.cancel, new UpdateCancelListener(this, exitOnCancel))
				.setCancelable(false).create().show();
		}catch(WindowManager.BadTokenException e){
			e.printStackTrace();
		}
	}

	/**
	 * Because && binds tighter than ||, this is true when money is under the bankrupt line, or
	 * when (roomLevel is 0 or bankruptCheckFlag is 1) and a nonzero small-blind record exists and
	 * BankruptCalc finds money below it. With roomLevel 2, flag 0 and money above the line, only
	 * the first test can make it true.
	 */
	private boolean needBankruptRelief(int roomLevel, long money)
	{

		int bankruptId = ConfigPrefs.getInt("smallblind bankrupt record:int", 0);

		return money < AppConfig.getInstance().getBankruptLine()
				|| (roomLevel == 0 || PlayerData.getInstance().bankruptCheckFlag == 1)
				&& bankruptId != 0 && BankruptCalc.isBelowRecord(bankruptId, money);
	}

	final void notifyRoomListener()
	{
		if (roomListener != null)
		{
			roomListener.onRoomStateChanged();
		}
	}

	/**
	 * Decides what appears when the window gains focus. A zero reward opens the "more" popup
	 * unless it was already shown or this is a login entry. A nonzero reward shows the result
	 * popup when shouldShowGameResult agrees, and otherwise falls back to the "more" popup under
	 * the same conditions.
	 */
	private void checkGameResult()
	{
		long reward = PlayerData.getInstance().getLastReward();
		int rank = PlayerData.getInstance().getLastRank();
		PlayerData.getInstance().getGameResultLevel();
		PlayerData.getInstance().getGameResultType();

		if (reward == 0L)
		{
			if (!moreShown && !isLoginEntry)
			{
				showMorePopup();
			}
		} else if (shouldShowGameResult(rank))
		{
			PopupHost popupHost = PopupHost.getInstance();
			GameResultPopup gameResultPopup = new GameResultPopup(this, reward, rank);
			gameResultPopup.setOnCloseListener(new GameResultCloseListener(this));
			// Marked before show so a focus change during the popup defers the room-entry check.
			// GameResultCloseListener receives the activity when the popup closes.
			gameResultShowing = true;
			popupHost.prepare(this, GAMERESULTPOP, gameResultPopup, 49, R.style.PopupAnimation_td, true);
			popupHost.show();
		} else if (!moreShown && !isLoginEntry)
		{
			showMorePopup();
		}
	}

	/**
	 * Needs the "gameresulttip" preference on (default true) and a rank strictly above the
	 * configured minimum. With gameResultTipMin 3, rank 3 is rejected and rank 4 is accepted.
	 */
	private boolean shouldShowGameResult(int rank)
	{
		return ImageLoader.getBoolean("gameresulttip", true)
				&& rank > AppConfig.getInstance().gameResultTipMin;
	}

	/**
	 * Both static flags must be true before updateBankruptIcon changes anything. They are shared
	 * by every instance of this activity.
	 */
	public static boolean bankruptEnabled;
	public static boolean bankruptRequested;

	/**
	 * Ensures the first-focus room-entry check runs once per activity instance.
	 */
	private boolean focusHandled = false;

	private PushPayManager pushPayManager;

	private void registerPushPay()
	{
		pushPayManager.checkPush(new PushPayCallback(this));
	}

	/**
	 * Resets push-pay, reloads its config, and registers for a push only when the state is 1. It
	 * then loads dealer data, requests the match list (result to MatchListCallback) and refreshes
	 * the promo images.
	 */
	final void initHallData()
	{
		pushPayManager.reset();
		pushPayManager.loadConfig();
		if (AppConfig.getInstance().getPushPayState() == 1)
		{
			registerPushPay();
		}
		ChangeDealerHelper.load();
		matchDataManager.requestMatches(0, "", new MatchListCallback(this));
		refreshAvatars();
	}

	/**
	 * The image width is frame count times scale(75) because the loaded bitmap holds that many
	 * frames side by side. For example, 4 frames give a width of 4 × scale(75) at height
	 * scale(66). An empty url hides the view instead of loading anything.
	 */
	final void refreshAvatars()
	{
		if (!"".equals(AppChannel.getInstance().bsopIconUrl))
		{
			ImageLoader.load(
					AppChannel.getInstance().bsopIconUrl,
					new BsopIconLoadCallback(this),
					AppChannel.getInstance().bsopIconFrames * ScreenScale.scale(75),
					ScreenScale.scale(66),
					Bitmap.Config.ARGB_8888);
		} else
		{
			bsopIcon.setVisibility(View.GONE);
		}

		// The tips banner is shown only when no match is current. With a current match it is
		// hidden even if a tips url exists.
		if (AppChannel.getInstance().getCurrentMatch() == null)
		{
			if (!"".equals(AppChannel.getInstance().bsopTipsUrl))
			{
				ImageLoader.load(
						AppChannel.getInstance().bsopTipsUrl,
						new BsopTipsLoadCallback(this),
						AppChannel.getInstance().bsopTipsFrames * ScreenScale.scale(75),
						ScreenScale.scale(28),
						Bitmap.Config.ARGB_8888);

			} else
			{
				bsopTips.setVisibility(View.GONE);
			}
		} else
		{
			bsopTips.setVisibility(View.GONE);
		}
	}

	RelativeLayout bsopIcon;
	RelativeLayout bsopTips;

	private void cancelGifs()
	{
		if (leftGifView != null)
		{
			leftGifView.cancel();
		}
		if (rightGifView != null)
		{
			rightGifView.cancel();
		}
	}

	/**
	 * If the stored "more" operation is missing or has an empty name, the operations are fetched
	 * first and DailyOperationCallback takes over. Otherwise the popup opens only if the data
	 * store says it has not been shown, and moreShown is set so this activity does not open it
	 * again.
	 */
	final void showMorePopup()
	{
		DailyOperation more = DailyDataStore.getInstance().get("more");
		if (more == null || more.getName().equals(""))
		{
			DailyOperationManager.getInstance().requestOperations(new DailyOperationCallback(this));
		} else if (!DailyDataStore.getInstance().isMoreShown())
		{
			moreShown = true;
			openPopupWindow(MOREOPERATIONPOP, new MoreOperationPopup(this));
		}
	}

	final void onEntriesReady()
	{
	}

	/**
	 * Every animated view starts fully transparent, so nothing flashes before its animator runs.
	 * The poker girl's animation is started last. Its listener receives the entry animator, the
	 * right-side set and the bottom animator.
	 */
	private void playIntroAnimation()
	{

		hallEntryLeft.setAlpha(0f);
		relativeBottom.setAlpha(0);
		quickStart.setAlpha(0);
		rightEntries[0].setAlpha(0);
		rightEntries[1].setAlpha(0);
		rightEntries[2].setAlpha(0);

		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", new float[] { 0f, 1f });
		Animation roomGirlStart = AnimationUtils.loadAnimation(this, R.anim.girl_move);
		// Start positions are read from getY/getX when this method runs. The left block bounces up
		// by scaleY(10) and returns over 400 ms after a 70 ms delay.
		PropertyValuesHolder entryHolder = PropertyValuesHolder.ofFloat("TranslationY",
				new float[] { hallEntryLeft.getY(), hallEntryLeft.getY() - ScreenScale.scaleY(10),
						hallEntryLeft.getY() });
		ObjectAnimator entryAnimator = ObjectAnimator.ofPropertyValuesHolder(hallEntryLeft, entryHolder, alphaHolder)
				.setDuration(400);
		entryAnimator.setStartDelay(70);

		// Quick start slides in from the screen's right edge, overshoots 20 scaled pixels left,
		// and settles at its current x. The three right entries reuse this holder with 1000 ms
		// duration.
		PropertyValuesHolder quickStartHolder = PropertyValuesHolder.ofFloat("TranslationX",
				new float[] { ScreenSize.getWidth(),
						quickStart.getX() - ScreenScale.scaleX(20), quickStart.getX() });
		ObjectAnimator quickStartAnimator = ObjectAnimator.ofPropertyValuesHolder(quickStart, quickStartHolder,
				alphaHolder).setDuration(1200);

		ObjectAnimator entry1Animator = ObjectAnimator.ofPropertyValuesHolder(rightEntries[0], quickStartHolder,
				alphaHolder).setDuration(1000);
		ObjectAnimator entry2Animator = ObjectAnimator.ofPropertyValuesHolder(rightEntries[1], quickStartHolder,
				alphaHolder).setDuration(1000);
		ObjectAnimator entry3Animator = ObjectAnimator.ofPropertyValuesHolder(rightEntries[2], quickStartHolder,
				alphaHolder).setDuration(1000);

		PropertyValuesHolder bottomHolder = PropertyValuesHolder.ofFloat("TranslationY",
				new float[] { ScreenSize.getHeight(), relativeBottom.getY() });
		ObjectAnimator bottomAnimator = ObjectAnimator.ofPropertyValuesHolder(relativeBottom, bottomHolder,
				alphaHolder).setDuration(500);

		// Staggered delays of 100, 200 and 300 ms make the right entries arrive one after another.
		// The bottom bar rises from the screen height after 500 ms.
		entry1Animator.setStartDelay(100);
		entry2Animator.setStartDelay(200);
		entry3Animator.setStartDelay(300);
		bottomAnimator.setStartDelay(500);

		final Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_move);

		final AnimatorSet set = new AnimatorSet();
		// Only these four animators are grouped. The entry and bottom animators are handed to the
		// girl listener separately.
		set.playTogether(quickStartAnimator, entry1Animator, entry2Animator, entry3Animator);

		set.addListener(new EntryAnimatorListener(this));
		bottomAnimator.addListener(new BottomAnimatorListener(this, bottomAnimation));

		roomGirlStart.setAnimationListener(new GirlAnimationListener(this, entryAnimator, set, bottomAnimator));

		pokerGirl.startAnimation(roomGirlStart);

	}

	/**
	 * Writes end_time in seconds since the epoch and a success mark for events 100008 and 100011.
	 * For example, a clock of 1,700,000,000,123 ms records 1,700,000,000.
	 */
	private void reportStats()
	{
		EventLogger.get(100008).record(100008, "end_time",
				(Object) (System.currentTimeMillis() / 1000), false, new int[0]);
		EventLogger.get(100008).record(100008, "", "0", false, new int[0]);

		EventLogger.get(100008).record(100008, "", "succ", true, 1);

		EventLogger.get(100011)
				.record(100011, "end_time", (Object) (System.currentTimeMillis() / 1000),
						false, new int[0]);
		EventLogger.get(100011).record(100011, "", "0", false, new int[0]);

		EventLogger.get(100011).record(100011, "", "succ", true, new int[0]);
	}

	/**
	 * The refresh task is created and started once per activity instance, but the hall entries are
	 * requested again on every call, which happens on each resume.
	 */
	private void startRefresh()
	{
		if (refreshTask == null)
		{
			refreshTask = new HallRefreshTask(this);
			refreshTask.start();
		}
		loadHallEntries();
	}

	/**
	 * Each group is capped at its slot count (6 bottom, 2 sub, 3 left, 3 right). A slot whose
	 * widget cannot be created is hidden, and slots past the id count are hidden too. For example,
	 * 4 bottom ids fill slots 0–3 and hide slots 4 and 5; if id 2 yields null, slot 2 is also
	 * hidden.
	 */
	private void initEntries()
	{
		int[] bigEntryIds = HallEntryManager.getInstance().getBottomEntryIds();
		int bigEntryCount = bigEntryIds.length > 6 ? 6 : bigEntryIds.length;
		HallWidget entryWidget;

		for (int i = 0; i < bigEntryCount; i++)
		{
			entryWidget = HallEntryManager.getInstance().createEntry(
					bigEntryIds[i], this);
			if (entryWidget == null)
			{
				bottomEntries[i].setVisibility(View.GONE);
				continue;
			}
			bottomEntries[i].addView(entryWidget.getContentView());
		}

		if (bigEntryCount < 6)
		{
			for (int i = bigEntryCount; i < 6; i++)
			{
				bottomEntries[i].setVisibility(View.GONE);
			}
		}

		int[] smallEntryIds = HallEntryManager.getInstance().getBottomSubEntryIds();
		int smallEntryCount = smallEntryIds.length > 2 ? 2 : smallEntryIds.length;
		HallWidget smallEntryWidget;

		for (int i = 0; i < smallEntryCount; i++)
		{
			smallEntryWidget = HallEntryManager.getInstance().createEntry(
					smallEntryIds[i], this);
			if (smallEntryWidget == null)
			{
				bottomSubEntries[i].setVisibility(View.GONE);
				continue;
			}
			bottomSubEntries[i].addView(smallEntryWidget.getContentView());
		}

		if (smallEntryCount < 6)
		{
			for (int i = smallEntryCount; i < 2; i++)
			{
				bottomSubEntries[i].setVisibility(View.GONE);
			}
		}

		int[] leftEntryIds = HallEntryManager.getInstance().getLeftEntryIds();
		int leftEntryCount = leftEntryIds.length > 3 ? 3 : leftEntryIds.length;

		HallWidget leftEntryWidget;

		for (int i = 0; i < leftEntryCount; i++)
		{
			leftEntryWidget = HallEntryManager.getInstance().createEntry(
					leftEntryIds[i], this);
			if (leftEntryWidget == null)
			{
				leftEntries[i].setVisibility(View.GONE);
				continue;
			}
			leftEntries[i].addView(leftEntryWidget.getContentView());
		}
		if (leftEntryCount < 3)
		{
			for (int i = leftEntryCount; i < 3; i++)
			{
				leftEntries[i].setVisibility(View.GONE);
			}
		}

		int[] rightEntryIds = HallEntryManager.getInstance().getRightEntryIds();
		int rightEntryCount = rightEntryIds.length > 3 ? 3 : rightEntryIds.length;

		HallWidget rightEntryWidget;

		for (int i = 0; i < rightEntryCount; i++)
		{
			rightEntryWidget = HallEntryManager.getInstance().createEntry(
					rightEntryIds[i], this);
			if (rightEntryWidget == null)
			{
				rightEntries[i].setVisibility(View.GONE);
				continue;
			}
			rightEntries[i].addView(rightEntryWidget.getContentView());
		}

		if (rightEntryCount < 3)
		{
			for (int i = rightEntryCount; i < 3; i++)
			{
				rightEntries[i].setVisibility(View.GONE);
			}
		}

		onEntriesReady();
	}

	/**
	 * Called once from the first onResume, after initData. The shared clickListener handles quick
	 * start, the avatar, the bankrupt icon, the safe box and the promo icon.
	 */
	private void bindListeners()
	{
		quickStart.setOnTouchListener(new PressTouchListener());
		quickStart.setOnClickListener(clickListener);
		functionHead.setOnClickListener(clickListener);

		bankruptWait.setOnTouchListener(TouchFeedback.getInstance());
		bankruptWait.setOnClickListener(clickListener);
		safeBoxIcon.setOnTouchListener(TouchFeedback.getInstance());
		safeBoxIcon.setOnClickListener(clickListener);

		bsopIcon.setOnClickListener(clickListener);

		battle100Entry.setOnTouchListener(TouchFeedback.getInstance());
		battle100Light.setOnTouchListener(new Battle100TouchListener(this));
	}

	/**
	 * Created during field initialization, so it exists before bindListeners runs.
	 */
	public View.OnClickListener clickListener = new HallClickListener(this);

	private ArrayList<HallEventListener> listeners = new ArrayList<HallEventListener>();

	/**
	 * Runs LoadingTask under a cancelable "loading..." dialog.
	 */
	final void showLoading()
	{
		AsyncDialogRunner.run(this, "loading...", true, new LoadingTask(this));
	}

	private void resetStatFlags()
	{
		StatFlags.stepOneReported = false;
		StatFlags.stepTwoReported = false;
		StatFlags.stepThreeReported = false;
		StatFlags.stepFourReported = false;
		StatFlags.stepFiveReported = false;
		StatFlags.stepSixReported = false;
	}

	/**
	 * Returns 0 when no bankrupt time is stored, or when the stored time is still in the future.
	 * It returns 3 when remaintime is -1000, 1 when remaintime is 0 or has fully elapsed, and 2
	 * while time remains. Example: bankrupttime T, remaintime 120 s. At T+150000 ms, 150 ≥ 120
	 * gives 1; at T+60000 ms, 60 < 120 gives 2.
	 */
	private int getBankruptState()
	{
		int state = 0;

		long bankrupttime = ConfigPrefs.getLong("bankrupttime", 0);

		if (bankrupttime != 0)
		{
			long remaintime = ConfigPrefs.getLong("remaintime", 0);

			if (remaintime == -1000)
			{
				state = 3;
			} else if (remaintime == 0)
			{
				state = 1;
			} else
			{
				long currentTime = System.currentTimeMillis();
				if (currentTime >= bankrupttime)
				{
					state = (currentTime - bankrupttime) / 1000 >= remaintime ? 1 : 2;
				}
			}
		}
		return state;
	}

	/**
	 * A black filter with alpha 100 in DST_IN mode keeps the avatar's pixels but scales their
	 * alpha by 100/255, about 39%. mutate() is called when DeviceUtil asks for it, so the filter
	 * stays on this drawable instead of its shared state.
	 */
	final void dimHead()
	{
		Drawable backgroundDrawable = functionHead.getBackground();
		if (backgroundDrawable != null)
		{
			if (DeviceUtil.isMutateNeeded())
				backgroundDrawable.mutate();
			backgroundDrawable.setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.DST_IN);
			functionHead.setBackgroundDrawable(backgroundDrawable);
		}
	}

	private void undimHead()
	{
		Drawable backgroundDrawable = functionHead.getBackground();
		if (backgroundDrawable != null)
		{
			if (DeviceUtil.isMutateNeeded())
				backgroundDrawable.mutate();
			backgroundDrawable.clearColorFilter();
			functionHead.setBackgroundDrawable(backgroundDrawable);
		}
	}

	/**
	 * Total money, on hand plus safe box, decides the bankrupt state. In that state the avatar is
	 * dimmed and the wait icon shows either the finish or the wait image. Otherwise the avatar is
	 * restored, and on-hand money alone picks between the safe-box icon and the login badge.
	 */
	private void updateBankruptIcon()
	{
		if (bankruptEnabled && bankruptRequested)
		{
			if (isBankruptMoney(PlayerData.getInstance().getMmoney() + PlayerData.getInstance().getSafeBoxMoney()))
			{
				StatReporter.reportCount(11089, false);
				bankruptActive = true;
				dimHead();
				bankruptWait.setVisibility(View.VISIBLE);
				safeBoxIcon.setVisibility(View.GONE);
				functionHeadSetting.setVisibility(View.GONE);
				if (getBankruptState() == 1)
				{
					bankruptWait
							.setBackgroundResource(R.drawable.bankrupt_finish);
				} else
				{
					bankruptWait
							.setBackgroundResource(R.drawable.bankrupt_wait);
					if (getBankruptState() == 2)
					{
						// Seconds still to wait are the stored remaintime minus elapsed seconds.
						// For example, 120 − 45 = 75 gives a 75000 ms countdown ticking every 1000
						// ms. Any earlier timer is cancelled first, so only one runs.
						long currentTime = System.currentTimeMillis();
						long bankrupttime = ConfigPrefs.getLong(
								"bankrupttime", 0);
						long remaintime = ConfigPrefs.getLong(
								"remaintime", 0)
								- (currentTime - bankrupttime) / 1000;
						if (remaintime > 0)
						{
							if (bankruptTimer != null)
							{
								bankruptTimer.cancel();
							}
							bankruptTimer = new BankruptCountDownTimer(
									this,
									remaintime * 1000,
									1000);
							bankruptTimer.start();
						} else
						{
							bankruptWait
									.setBackgroundResource(R.drawable.bankrupt_finish);
						}

					} else if (getBankruptState() == 0)
					{
					}
				}
			} else
			{
				bankruptActive = false;
				undimHead();
				if (isBankruptMoney(PlayerData.getInstance().getMmoney()))
				{
					bankruptWait.setVisibility(View.GONE);
					safeBoxIcon.setVisibility(View.VISIBLE);
					functionHeadSetting.setVisibility(View.GONE);
				} else
				{
					bankruptWait.setVisibility(View.GONE);
					safeBoxIcon.setVisibility(View.GONE);
					functionHeadSetting.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Leaves for login and finishes this activity. onCreate uses it when no player is loaded.
	 */
	private void exitToLogin()
	{
		Route.startLoginActivity(this);
		finish();
	}

	/**
	 * The "#" in the string is replaced with 800 to form the title. RewardDialogListener handles
	 * the dialog, and the extra-money banner animates alongside it.
	 */
	private void showGetWardSucceed()
	{
		String title = LanveriaApp.getApplication().getString(R.string.get_ward_succeed)
				.replace("#", "800");
		moneyDialog.show(title, new RewardDialogListener(this));
		animateExtraMoney();
	}

	/**
	 * Moves the banner up by scaleOffset(150) over 2000 ms. ExtraMoneyAnimatorListener receives
	 * the activity and is called as the animation runs.
	 */
	private void animateExtraMoney()
	{
		extraMoneyLayout.setVisibility(View.VISIBLE);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(extraMoneyLayout, "TranslationY",
				new float[] { -ScreenScale.scaleOffset(150) });
		alpha.setDuration(2000);
		alpha.addListener(new ExtraMoneyAnimatorListener(this));
		alpha.start();
	}

	/**
	 * The "tutorial_firstteach_out" flag is written before the popup opens. The reward amount is
	 * passed as a string twice, and TutorialPopupListener handles the buttons.
	 */
	final void showTutorialPopup()
	{
		ImageLoader.putBoolean("tutorial_firstteach_out", true);

		String guideText = LanveriaApp.getApplication().getString(
				R.string.start_tutorial);
		String goText = LanveriaApp.getApplication()
				.getString(R.string.go_study_now);
		String skipText = LanveriaApp.getApplication()
				.getString(R.string.study_skip);

		openPopupWindow(58842, new TutorialPopup(this,
				2, guideText, goText, skipText,
				"" + PlayerData.getInstance().getTutorialReward(),
				"" + PlayerData.getInstance().getTutorialReward(), new TutorialPopupListener(this)));
	}

	final void startTutorial()
	{
		Intent intent = new Intent(this, TutorialActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Run once from the first onResume. It stores the PlayerData singleton and fires the user
	 * info, props and hall popups requests. It also refreshes coins and the bankrupt icon, picks
	 * the badge, and fills the avatar, VIP icon and nickname from what PlayerData already holds.
	 * Hall config arrives later through HallConfigCallback.
	 */
	final void initData()
	{

		playerData = PlayerData.getInstance();
		hallManager.requestUserInfo(new UserInfoCallback(this));
		hallManager.requestUserProps(new UserPropsCallback(this));

		updateMoney();

		loadHallPopups();

		// Maps the current SID to a badge drawable. Any other SID keeps the badge's existing
		// background. initView applies the same mapping at creation.
		if (PHPCMDConstants.CURRENT_SID.equals("79"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.guest);
		} else if (PHPCMDConstants.CURRENT_SID.equals("117"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.sina);
		} else if (PHPCMDConstants.CURRENT_SID.equals("122"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.qq);
		} else if (PHPCMDConstants.CURRENT_SID.equals("93"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.qq);
		} else if (PHPCMDConstants.CURRENT_SID.equals("355"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.logo_weixin_transparent);
		}

		playerData.setAutomatic(ImageLoader.getBoolean(
				"automatic", true));

		if (playerData.getHeadBitmap() != null)
		{
			// Scaled to scale(60) square, then re-dimmed if the player is bankrupt, because
			// setHeadBitmap replaces the dimmed drawable.
			setHeadBitmap(Bitmap.createScaledBitmap(playerData.getHeadBitmap(),
					ScreenScale.scale(60), ScreenScale.scale(60), true));
			if (bankruptActive)
			{
				dimHead();
			}
		}

		UiHelper.setVipIcon(playerData.getMvip(), functionVip);
		functionNickname.setText(playerData.getMnick());
		hallManager.requestHallConfig(new HallConfigCallback(this));

	}

	/**
	 * Does nothing while paused. For a new user it shows the reward dialog and clears the new-user
	 * flag, so the gift appears once even though focus events call this repeatedly.
	 */
	final void checkNewUserGift()
	{

		if (!isPaused())
		{
			ImageLoader.putString("is_new", "true");

			if (playerData.isNewUser())
			{
				ImageLoader.putString("is_new", "true");
				showGetWardSucceed();
				playerData.setNewUser(false);
			}
		}

	}

	private void updatePropManager()
	{
		PropManager.getInstance().refresh();
	}

	/**
	 * Null bitmaps are ignored. Otherwise the avatar becomes the bitmap with corners rounded by
	 * scale(10).
	 */
	final void setHeadBitmap(Bitmap faceBitmap)
	{
		if (faceBitmap != null)
		{
			BitmapDrawable faceDrawable = new BitmapDrawable(
					BitmapUtils.toRoundCorner(faceBitmap,
							ScreenScale.scale(10)));
			functionHead.setBackgroundDrawable(faceDrawable);
		}
	}

	final void goUserInfo()
	{
		userInfoPopup = new UserInfoPopup(this, null);
		openPopupWindow(NEWUSERINFOPOP, userInfoPopup);
	}

	/**
	 * Same money tests as needBankruptRelief without the room and flag condition: true under the
	 * bankrupt line, or below a nonzero small-blind record.
	 */
	private boolean isBankruptMoney(long money)
	{
		int bankruptId = ConfigPrefs.getInt("smallblind bankrupt record:int", 0);
		return money < AppConfig.getInstance().getBankruptLine()
				|| bankruptId != 0 && BankruptCalc.isBelowRecord(bankruptId, money);
	}

	/**
	 * Binds all views and fills the entry slots. It must run before the managers are created and
	 * before any method that touches these fields. The left entry background starts hidden and is
	 * shown on each resume.
	 */
	private void initView()
	{
		backgroundHelper.setBackground(findViewById(R.id.hall_bg), R.drawable.hall_function_bg, true);
		functionHead = (ImageView) findViewById(R.id.function_head);
		functionVip = (ImageView) findViewById(R.id.function_vip);
		functionNickname = (TextView) findViewById(R.id.function_nickname);
		functionHeadSetting = (ImageView) findViewById(R.id.function_head_setting);
		bankruptWait = (ImageView) findViewById(R.id.bankrupt_wait);
		safeBoxIcon = (ImageView) findViewById(R.id.safe_box_icon);
		battle100Entry = findViewById(R.id.battle100_entry);
		battle100Light = (Button) findViewById(R.id.battle100_light);
		battle100Light.setBackgroundResource(R.drawable.hall_function_battle100);
		battle100Entry.setVisibility(View.GONE);
		if (PHPCMDConstants.CURRENT_SID.equals("79"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.guest);
		} else if (PHPCMDConstants.CURRENT_SID.equals("117"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.sina);
		} else if (PHPCMDConstants.CURRENT_SID.equals("122"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.qq);
		} else if (PHPCMDConstants.CURRENT_SID.equals("93"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.qq);
		} else if (PHPCMDConstants.CURRENT_SID.equals("355"))
		{
			functionHeadSetting.setBackgroundResource(R.drawable.logo_weixin_transparent);
		}
		leftEntryBg = (ImageView) findViewById(R.id.hall_entry_left__bg);
		leftEntryBg.setVisibility(View.GONE);
		extraMoneyLayout = (LinearLayout) findViewById(R.id.extra_money_layout);
		relativeBottom = (RelativeLayout) findViewById(R.id.relative_bottom);
		pokerGirl = (PokerGirlView) findViewById(R.id.poker_girl);
		pokerGirl.attach(this, true);
		quickStart = (Button) findViewById(R.id.quick_start);
		quickStart.setBackgroundResource(R.drawable.hall_function_quick_start_anim);
		bottomEntries[0] = (ViewGroup) findViewById(R.id.hall_entry_bottom_1);
		bottomEntries[1] = (ViewGroup) findViewById(R.id.hall_entry_bottom_2);
		bottomEntries[2] = (ViewGroup) findViewById(R.id.hall_entry_bottom_3);
		bottomEntries[3] = (ViewGroup) findViewById(R.id.hall_entry_bottom_4);
		bottomEntries[4] = (ViewGroup) findViewById(R.id.hall_entry_bottom_5);
		bottomEntries[5] = (ViewGroup) findViewById(R.id.hall_entry_bottom_6);
		bottomSubEntries[0] = (ViewGroup) findViewById(R.id.hall_entry_bottom_2_1);
		bottomSubEntries[1] = (ViewGroup) findViewById(R.id.hall_entry_bottom_2_2);
		leftEntries[0] = (ViewGroup) findViewById(R.id.hall_entry_left_1);
		leftEntries[1] = (ViewGroup) findViewById(R.id.hall_entry_left_2);
		leftEntries[2] = (ViewGroup) findViewById(R.id.hall_entry_left_3);
		rightEntries[0] = (ViewGroup) findViewById(R.id.hall_entry_right_1);
		rightEntries[1] = (ViewGroup) findViewById(R.id.hall_entry_right_2);
		rightEntries[2] = (ViewGroup) findViewById(R.id.hall_entry_right_3);
		hallEntryLeft = (RelativeLayout) findViewById(R.id.hall_entry_left);
		functionCoinNum = (TextView) findViewById(R.id.function_coinnum);
		bsopIcon = (RelativeLayout) findViewById(R.id.bsop_icon);
		bsopTips = (RelativeLayout) findViewById(R.id.bsop_tips);
		chatContent = (TextView) findViewById(R.id.tv_chat_content);
		initEntries();
		refreshAvatars();
	}

	/**
	 * Opens the relief popup only when relief uses remain (getReliefTimes above 0), and reports
	 * whether it opened.
	 */
	final boolean showRelief(int roomLayer)
	{
		if (AppConfig.getInstance().getReliefTimes() > 0)
		{
			ReliefPopup reliefPopup = new ReliefPopup(this,
					roomLayer, new ReliefPopupListener(this));
			openPopupWindow(66458, reliefPopup);
			return true;
		}
		return false;
	}

	/**
	 * Stores the room id and opens RoomActivity with the find-room and face-to-face extras, then
	 * finishes the hall.
	 */
	private void enterFaceToFaceRoom(final int roomId)
	{
		PlayerData.getInstance().setRoomId(roomId);
		Intent intent = new Intent(this, RoomActivity.class);
		intent.putExtra("findroom", 1);
		intent.putExtra("facetofaceroom", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Clears pendingCount, then processes the scanned text in ScanCodeTask under a cancelable
	 * dialog with no message.
	 */
	final void handleScanCode(final String result)
	{
		pendingCount = 0;
		AsyncDialogRunner.run(this, null, true, new ScanCodeTask(this, result));
	}

	/**
	 * Starts or stops the frame animations that initView set as backgrounds of the quick-start
	 * button and the battle100 light. Null backgrounds are skipped.
	 */
	final void setBattleAnim(boolean isStart)
	{
		AnimationDrawable configAnim = (AnimationDrawable) this.quickStart.getBackground();
		if (configAnim != null)
		{
			if (isStart)
			{
				configAnim.start();
			} else
			{
				configAnim.stop();
			}
		}
		AnimationDrawable battleBg = (AnimationDrawable) this.battle100Light.getBackground();
		if (battleBg != null)
		{
			if (isStart)
			{
				battleBg.start();
			} else
			{
				battleBg.stop();
			}
		}
	}

	/**
	 * The handler is created here, so chat-hide messages can be posted as soon as the activity
	 * exists.
	 */
	public HallActivity()
	{
		chatMessageId = 880;
		handler = new HallHandler(this);
	}

	public void registerWidget(int id, HallWidget widget)
	{
		widgetMap.put(id, widget);
	}

	public void addListener(HallEventListener listener)
	{
		listeners.add(listener);
	}

	public void setHallListener(HallStateListener listener)
	{
		hallListener = listener;
	}

	public void setRoomListener(RoomStateListener listener)
	{
		roomListener = listener;
	}

	public void refreshHallData()
	{
		loadHallEntries();
	}

	/**
	 * Clears four stored mall values, then acts only when room state is 0. If a match is current
	 * or MatchQueue.any has entries, the exit-confirm popup appears. Otherwise the exit-game popup
	 * appears only when exitTipEnabled is 1, and nothing happens when it is not.
	 */
	@Override
	public void back()
	{
		StatReporter.reportEvent(13061, false, "");
		StatReporter.upload();
		
		ImageLoader.putString("shangchengchangetime_fb", "");
		ImageLoader.putString("shangchengchangetime_yk", "");
		ImageLoader.putString("shangchengdaoju_fb", "");
		ImageLoader.putString("shangchengdaoju_YK", "");
		if (PlayerData.getInstance().getRoomState() == 0)
		{
			if (!( AppChannel.getInstance().getCurrentMatch() == null
					&&MatchQueue.any.isEmpty()))
			{
				openPopupWindow(1322, new ExitConfirmPopup(this, new ExitConfirmListener(this)));
			}else{	
				if(AppConfig.getInstance().exitTipEnabled == 1){
					openPopupWindow(1234, new ExitGamePopup(this, LanveriaApp.getApplication().getString(R.string.exit_game), new ExitGameListener(this)));
				}
			}
			
		}
	}

	/**
	 * Negative balances leave the coin text unchanged, but the bankrupt icon is always
	 * re-evaluated.
	 */
	public void updateMoney()
	{
		long money = playerData.getMmoney();
		if (money >= 0)
		{
			functionCoinNum.setText(AmountFormatter.format(money));
		}
		updateBankruptIcon();
	}

	/**
	 * Wires the dialog helper and the handler to each other before showing, so the handler can act
	 * on the dialog it belongs to.
	 */
	public void showBankruptDialog()
	{
		BankruptDialogHelper dialogHelper = new BankruptDialogHelper(this);
		BankruptHandler controller = new BankruptHandler(this);
		controller.setDialogHelper(dialogHelper);
		dialogHelper.show("", controller);
	}

	/**
	 * For SINA logins it stores "sitemid&mid", for example "12&345", under log_userid before
	 * uploading. It then clears daily, guess, club and ingot data, stops the message service
	 * (building its intent if onResume never did), and finishes this and every other activity.
	 */
	public void logoutAll()
	{

		StatReporter.reportEvent(13061, false, "点击物理返回建退出后—点击确认=1");
		if (LoginMethod.SINA == LanveriaApp.getLoginMethod())
		{
			ImageLoader.putString("log_userid",
					new StringBuilder()
							.append(PlayerData.getInstance().getSitemid())
							.append("&").append(PlayerData.getInstance().getMid())
							.toString());
			StatReporter.upload();
		}
		StatReporter.upload();
		DailyDataStore.getInstance().clear();

		GuessPointManager.getInstance().clearAll();

		ClubManager.getInstance().clear();

		IngotManager.getInstance().clear();

		if (msgServiceIntent == null)
		{
			msgServiceIntent = new Intent(this, Msg_SocketService.class);
		}
		stopService(msgServiceIntent);
		finish();
		finishAllActivitys();
	}

	private static long lastCheckTime = 0L;
	public static Battle100ServerInfo battle100Info = null;

	public static final long RECENT_WINDOW_MS = 60000L;

	/**
	 * Returns false at most once per 60-second window and restarts the window when it does. For
	 * example, with the last check at 0 ms, a call at 70000 ms returns false and stores 70000, and
	 * a call at 100000 ms returns true. lastCheckTime is static, so the window is shared by every
	 * instance.
	 */
	public boolean isRecentlyChecked()
	{
		long now = System.currentTimeMillis();
		if (now - lastCheckTime > RECENT_WINDOW_MS)
		{
			lastCheckTime = now;
			return false;
		}
		return true;
	}

	/**
	 * Popup and entry requests both report back through HallEntriesCallback. Entries use request
	 * type 1 and push info uses type 2.
	 */
	public void loadHallPopups()
	{
		hallManager.requestHallPopups(new HallEntriesCallback(this));
	}

	public void loadHallEntries()
	{
		hallManager.requestEntries(1, new HallEntriesCallback(this));
	}

	public void loadPushInfo()
	{
		hallManager.requestEntries(2, new PushInfoCallback(this));
	}

	public void notifyHallListener()
	{
		if (hallListener != null)
		{
			hallListener.onHallStateChanged();
		}
	}

	@Override
	public void callStartActivityForResult(Intent intent, int id)
	{
		startActivityForResult(intent, id);
	}

	/**
	 * Returns null when no widget is registered for the id.
	 */
	public HallWidget getWidget(int id)
	{
		HallWidget widget = null;
		try
		{
			widget = widgetMap.get(id);
		} catch (Exception e)
		{
		}
		return widget;
	}

	/** True when it opened the bankruptcy dialog or the relief offer. */
	public boolean checkRoomEntry(int roomLayer)
	{
		// The check is skipped only when roomLayer is 1 and bankruptCheckFlag is 0. The dialog or
		// relief prompt needs reliefState at or below 0 and no relief prompt already showing.
		// Total money is tested first for the bankrupt dialog, then on-hand money alone for the
		// relief offer. For example, 100 on hand and 5000 in the safe box can pass the first test
		// but fail the second. The flag is reset to 0 whenever the outer check runs.
		boolean shown = false;
		if (roomLayer != 1 || PlayerData.getInstance().bankruptCheckFlag != 0)
		{
			if (AppConfig.getInstance().reliefState <= 0 && !AppConfig.getInstance().isReliefShowing())
			{
				if (needBankruptRelief(roomLayer, PlayerData.getInstance().getMmoney() + PlayerData.getInstance().getSafeBoxMoney()))
				{
					showBankruptDialog();
					shown = true;
				} else if (needBankruptRelief(roomLayer, PlayerData.getInstance().getMmoney()))
				{
					shown = showRelief(1);
				}
			}
			PlayerData.getInstance().bankruptCheckFlag = 0;
		}
		return shown;
	}

	public void openPopup(int whichAction)
	{
		handleMenuAction(whichAction);
	}

	/**
	 * Actions 1–4 open the setting, daily task, billboard and interact popups; the setting popup
	 * is created once and reused. Action 5 clicks the first child of the fourth bottom slot, and
	 * any other value does nothing.
	 */
	public void handleMenuAction(int whichAction)
	{
		switch (whichAction)
		{
			case 1 :
				if (settingPopup == null)
				{
					settingPopup = new SettingPopup(this);
				}
				openPopupWindow(SETTINGPOPUPID, settingPopup);
				return;
			case 2 :
				openPopupWindow(DAILYTASKPOPUPID, new DailyTaskPopup(this));
				return;
			case 3 :
				openPopupWindow(BILLBOARDPOP, new BillboardPopup(this));
				return;
			case 4 :
				openPopupWindow(INTERACTPOP, new InteractPopup(this));
				return;
			case 5 :
				bottomEntries[3].getChildAt(0).performClick();
				return;
			default :
				return;
		}
	}

	/**
	 * For which 1, a live bitmap is used only when the "UserImage" preference exists. It is passed
	 * to the open user-info popup and set as the avatar at scale(60) square. For which 2, a pick
	 * error is shown.
	 */
	@Override
	public void needSavePhoto(int which, Bitmap bitmap)
	{
		if (1 == which)
		{
			if (bitmap != null && !bitmap.isRecycled())
			{
				if (null != ConfigPrefs.get("UserImage"))
				{
					if (userInfoPopup != null)
					{
						userInfoPopup.needSavePhoto(which, bitmap);
					}
					setHeadBitmap(Bitmap.createScaledBitmap(bitmap, ScreenScale.scale(60), ScreenScale.scale(60), true));
				}
			}
		} else if (2 == which)
		{
			LanveriaApp.getApplication().showToast(getString(R.string.photo_pick_err));
		}
	}

	/**
	 * For request 2098 with result 1, the "CODE" text must contain "facetoface". That marker is
	 * removed, the rest is parsed to a long, and the value shifted right by 8 bits is the room id.
	 * For example, "facetoface25600" gives 25600 >> 8 = 100. The feedback and user-info popups
	 * also get the result, and super always runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 2098 && resultCode == 1)
		{
			String scanResult = data.getStringExtra("CODE");
			if (scanResult == null || scanResult.equals(""))
			{
				return;
			}
			if (scanResult.contains("facetoface"))
			{
				long codeId = ScreenScale.getLong(scanResult.replace("facetoface", ""));
				enterFaceToFaceRoom(ScreenScale.getInt("" + (codeId >> 8)));
			} else
			{
				LanveriaApp.getApplication().showToastTop(getString(R.string.invalid_erweima));
			}
		}

		if (feedbackPopup != null && feedbackPopup.getDialog().isShowing())
		{
			feedbackPopup.onActivityResult(requestCode, resultCode, data);
		}

		if (userInfoPopup != null)
		{
			userInfoPopup.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The early return when both the player id and money are 0 skips layout, manager creation and
	 * receiver registration. onDestroy therefore checks hallManager before unregistering, because
	 * unregistering a receiver that was never registered throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (PlayerData.getInstance().getMid() == 0 && PlayerData.getInstance().getMmoney() == 0L)
		{
			exitToLogin();
			return;
		}

		setContentView(R.layout.hall_function);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The forced-push screen's flag is counted once here and then cleared.
		if (ForcePushActivity.forcePushShowing)
		{
			StatReporter.reportEvent(21037, false, "进入游戏大厅次数=1");
			ForcePushActivity.forcePushShowing = false;
		}

		initView();
		hallManager = new HallManager(this);
		matchDataManager = new MatchDataManager(this);
		pushPayManager = new PushPayManager<HallActivity>(this);

		moneyDialog = new LanveriaMoneyDialog(this);

		// A login entry plays the intro animation, marks isLoginEntry (which suppresses the "more"
		// popup and the first room-entry check) and requests login data.
		if (getIntent().getBooleanExtra(IS_LOGIN, false))
		{
			playIntroAnimation();
			isLoginEntry = true;
			showEntryAnim = false;

			PayHelper.requestLoginData(new LoginDataCallback(this));

		}
		if(currentHook !=null){
			currentHook.onHallCreated();
		}
		// the anti-addiction prompt shows over the hall
		registerReceiver(addictionReceiver, new IntentFilter("com.lanveria.poker.timetoaddiction"), Context.RECEIVER_NOT_EXPORTED);
	}

	/** Hands the anti-addiction broadcast to its receiver with the hall as its context. */
	private final BroadcastReceiver addictionReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			new AddicationReciever().onReceive(HallActivity.this, intent);
		}
	};

	public boolean showEntryAnim = true;

	/**
	 * Saves the current money as last money and cancels the gif view under id 1234. It also
	 * releases the background, resets reliefState when relief was received, stops the bankrupt
	 * countdown, cancels an unfinished feedback dialog and clears the widget map before super
	 * runs.
	 */
	@Override
	protected void onDestroy()
	{
		if (hallManager != null)
			unregisterReceiver(addictionReceiver);
		PlayerData.getInstance().setLastMoney(PlayerData.getInstance().getMmoney());

		if (getGifView(1234) != null)
		{
			getGifView(1234).cancel();
		}

		backgroundHelper.release(findViewById(R.id.hall_bg));

		if (PlayerData.getInstance().reliefReceived)
		{
			AppConfig.getInstance().reliefState = 0;
		}

		if (bankruptTimer != null)
		{
			bankruptTimer.cancel();
			bankruptTimer = null;
		}

		if (feedbackPopup != null && !feedbackPopup.getDialog().isOver())
		{
			feedbackPopup.getDialog().setOver(true);
			feedbackPopup.getDialog().cancel();
		}

		widgetMap.clear();

		cancelGifs();
		super.onDestroy();
	}

	/**
	 * 503 sets push-pay state 2 and registers. 501 and 502 forward a key to push-pay, with 502
	 * adding 10, so key 3 becomes 13. 518 refreshes the widget registered as 204, and 509 shows a
	 * friend request from the bundle's mid and mnick. Every case then reaches super.
	 */
	@Override
	protected void onHandleBroadcast(Context context, int what, int key, String url, Bundle bundle)
	{
		if (what == 503)
		{
			AppConfig.getInstance().setPushPayState(2);

			registerPushPay();
		} else if (what != 501 && what != 502)
		{
			if (what == 518)
			{
				HallWidget widget = getWidget(204);
				if (widget != null)
				{
					((HallEntryWidget) widget).refresh();
				}
			} else if (what == 509)
			{
				AppLog.d("xxx", "");
				final String fromId = bundle.getString("mid");
				String fromName = bundle.getString("mnick");

				final String tips = getString(R.string.friend_req_tips).replace("#", fromName);
				String add = getString(R.string.friend_req_agree);
				String ignore = getString(R.string.friend_req_ingore);
				FriendRequestPopup fp = new FriendRequestPopup(
						this,
						tips,
						3000,
						add,
						ignore,
						new FriendRequestListener(this, fromId));
				openTopPopupWindow(32342, fp);
			}
		} else
		{
			int pushKey = what == 502 ? key + 10 : key;
			pushPayManager.onPush(pushKey, url);
		}
		super.onHandleBroadcast(context, what, key, url, bundle);
	}

	@Override
	protected void onResume()
	{
		// Shown here rather than in initView so it is visible on every resume after the initial
		// hidden state.
		leftEntryBg.setVisibility(View.VISIBLE);
		super.onResume();

		// One-time setup runs on the first resume only. Later resumes just restart animations and
		// the refresh.
		if (resumeFirst)
		{
			resumeFirst = false;
			initData();
			bindListeners();
			if (playerData.isNewUser())
			{
				playerData.newUserHookFired = true;
				LanveriaApp.getApplication().getHookBridge()
						.post(new HookEvent(17, this));
			}

			// Report a pending push rule once, then clear it
			if (!ImageLoader.getString("ruleId", "").equals(""))
			{
				// The base is everything before the first "api/" in the current url, followed by
				// the notify path. The payload joins rule id, 0, the current time in ms, api,
				// resolution and mid with "|", and is URL-encoded into the query.
				final String pushUrl = PHPCMDConstants.CURRENT_URL.split("api/")[0] + "api/PushNotify.php?PushNotify=";
				PayHelper
						.get(this,
								pushUrl
										+ URLEncoder.encode(ImageLoader.getString(
												"ruleId", "")
												+ "|0|"
												+ System.currentTimeMillis()
												+ "|"
												+ PHPCMDConstants.CURRENT_API
												+ "|"
												+ ScreenSize.getResolution()
												+ "|"
												+ PlayerData.getInstance()
														.getMid()));
				ImageLoader.putString("ruleId", "");
			}
			hallManager.start();
			// the message socket for the logged-in player (logoutAll stops it)
			msgServiceIntent = new Intent(this, Msg_SocketService.class);
			startService(msgServiceIntent);

			updatePropManager();
			TraceFriendTask friendTask = new TraceFriendTask(this);
			friendTask.request(0);

			// State 3 marks the market check as done, so it runs at most once while PlayerData
			// keeps that value. SINA logins open NewMarketActivity, and other logins send a
			// NewMarketTask request.
			if (PlayerData.getInstance().marketCheckState != 3)
			{
				PlayerData.getInstance().marketCheckState = 3;
				if (LanveriaApp.getLoginMethod() != LoginMethod.SINA)
				{
					NewMarketTask newMarketTask = new NewMarketTask(this);
					newMarketTask.init();
					newMarketTask.request(4, 100013);
				} else
				{
					ImageLoader.open(
							this,
							NewMarketActivity.class,
							0,
							0);
				}
			}

			// When the catalog is empty, a gift claim is made with a null argument.
			if (FileUtils.isEmpty(CatelogStateManager
					.getInstance().getCatalog()))
			{
				GiftClaimer.claim(null);
			}

			reportStats();
			resetStatFlags();

			// Sends an empty request list. SwitchCallback and SwitchErrorCallback handle the
			// reply.
			PayHelper.request(
					new int[]{},
					new SwitchCallback(this),
					new SwitchErrorCallback(this));
		}
		setBattleAnim(true);
		if (pokerGirl != null)
			pokerGirl.setAnimating(true);

		startRefresh();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		onStartCalled = true;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		setBattleAnim(false);
		if (pokerGirl != null)
			pokerGirl.setAnimating(false);
	}

	/**
	 * On the first focus after onStart, animations restart unless this is a login entry. While not
	 * paused, each focus gain checks the game result and, for new users, the gift. The room-entry
	 * check runs on the first focus only, is skipped for login entries, and is deferred through
	 * pendingGameResult while a result popup is showing. The HTTP socket bridge is started
	 * whenever it is enabled.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (!getIntent().getBooleanExtra(IS_LOGIN, false) && hasFocus && onStartCalled)
		{
			setBattleAnim(true);
			if (pokerGirl != null)
				pokerGirl.setAnimating(true);
			onStartCalled = false;
		}

		if (hasFocus && !isPaused())
		{
			checkGameResult();
		}

		if (hasFocus && AppConfig.getInstance().getPushPayState() == 1)
		{
			registerPushPay();
		}
		if (hasFocus && PlayerData.getInstance().isNewUser())
		{
			checkNewUserGift();
		}

		if (hasFocus && !focusHandled)
		{
			focusHandled = true;
			if (!isLoginEntry)
			{
				if (gameResultShowing)
				{
					pendingGameResult = true;
				} else
				{
					checkRoomEntry(1);
				}
			}
		}
		if (HttpSocketBridge2.isEnabled())
		{
			HttpSocketBridge2.start(getApplication(),
					HttpSocketBridge.getInstance().getConfig());
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Logs event 100005 as a quick join with a start time in seconds and an empty name, then opens
	 * RoomActivity and closes the hall.
	 */
	public void toRoom()
	{
		LanveriaApp.WAY_OF_INTO_ROOM = 0;
		EventLogger.get(100005).record(
				100005, "start_time",
				(Object) (System.currentTimeMillis() / 1000), false,
				new int[0]);
		EventLogger.get(100005).record(
				100005, "is_quick", 1,
				false, new int[0]);

		EventLogger.get(100005).record(
				100005, "pname",
				"", false, new int[0]);

		Intent intent = new Intent(HallActivity.this,
				RoomActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Music is stopped before the popup opens. The listener is kept in a field so the popup can
	 * report money changes back to the hall.
	 */
	public void showMusicPopup(boolean isMusicOn)
	{
		moneyUpdateListener = new HallMoneyUpdateListener(this);
		LanveriaApp.getApplication().stopMusic();
		openPopupWindow(142,
				new MusicPopup(this, moneyUpdateListener, isMusicOn));
	}

	/**
	 * Any pending hide is removed before a new one is posted 1000 ms later, so the bubble stays up
	 * for one second after the latest call. For example, calls at 0 ms and 500 ms hide it at about
	 * 1500 ms. The text comes from the poker girl's next line for the given answer flag.
	 */
	public void showChatMessage(boolean answer)
	{

		if (chatContent.getVisibility() != View.VISIBLE)
		{
			chatContent.setVisibility(View.VISIBLE);
		}

		handler.removeMessages(chatMessageId);
		mess = Message.obtain(handler, new ChatHideRunnable(this));
		mess.what = chatMessageId;
		handler.sendMessageDelayed(mess, 1000);

		String content = pokerGirl.nextChat(answer);
		chatContent.setText(content);
	}
}
