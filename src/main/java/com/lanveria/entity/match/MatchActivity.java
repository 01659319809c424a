/*
 * Lists match rooms and lets the user filter, sort and join them. onCreate finds the views, starts
 * the DataLoader and a MatchDataManager load, then binds the click and touch listeners that drive
 * every user action. Each filter change goes through displayData, which filters and sorts a copy
 * of selectedList into the adapter. A toggle is undone when the result would be empty; otherwise
 * it is saved through BitmapLoader, so initViews restores it next time. The filter buttons sit in
 * a popup whose layout is inflated in initViews and whose window is built on first use in
 * showPopup.
 */
package com.lanveria.entity.match;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.Logger;
import com.lanveria.common.MoneyFormatter;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.TipPopup;
import com.lanveria.common.upload.UploadManager;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.db.MatchInfo;
import com.lanveria.entity.hall.HallActivity;
import com.lanveria.message.MessageManager2;
import com.dorraro.RoomActivity;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MatchActivity extends LanveriaActivity {
	public final int requestCode = 123;
	MatchListAdapter matchAdapter = null;
	View.OnClickListener clickListener = new PopupClickHandler(this);

	/**
	 * Static, so it is shared by every instance; when it is false and a cached list exists,
	 * loadMatchData shows the cache at once.
	 */
	static boolean autoLoad = true;

	int roomType = 0;
	/**
	 * The four filter defaults below are only fallbacks, because initViews overwrites them from
	 * saved preferences.
	 */
	boolean sortFlag = false;
	boolean nineSeat = false;
	boolean sixSeat = true;
	boolean hideRunning = false;
	boolean hideEmpty = false;
	MatchDataManager adapterData;
	/**
	 * Full, unfiltered room list that displayData starts from; it is never filtered itself, so a
	 * filter can be switched off again.
	 */
	ArrayList selectedList = new ArrayList();

	ListView listView;
	int matchCount = 0;
	private TextView nickText;
	private TextView moneyText;
	private TextView fastText;
	private TextView rankText;
	private TextView tipText;
	private TextView refreshText;
	TextView waitText;
	PopupWindow popup;
	private View popupView;
	ImageView iconFirst;
	ImageView iconSecond;
	ImageView iconThird;
	ImageView iconFourth;
	Button quickJoinButton;
	Button hideRunningButton;
	TextView countText;
	Button joinButton;
	Button hideEmptyButton;
	TextView timeText;
	Button confirmButton;
	TextView roomCountText;
	Button cancelButton;
	Button nineSeatButton;
	Button sixSeatButton;
	TextView statusText;
	private TextView ruleText;
	DataLoader loader;
	private ImageView bannerIcon;
	private com.lanveria.common.utils.BackgroundHelper loadingHelper = new com.lanveria.common.utils.BackgroundHelper();

	private ImageView closeIcon = null;

	@Override
	public void back() {
		startActivity(new Intent(this, HallActivity.class));
		finish();
	}

	private void bindClicks(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}

	// Which filter emptied the list: 1 running, 2 empty, 3 nine-seat, 4 six-seat.
	int emptyReason = 0;

	/**
	 * Filters a copy of selectedList by the current flags, sorts it by roomType and mode, and puts
	 * it into matchAdapter. It returns true only when the adapter exists and at least one room is
	 * left. Passing any value in silent hides the empty-list toast; the toggles pass none, so they
	 * show it. While matchAdapter is still null it returns false with no toast, so a toggle made
	 * before then is undone.
	 */
	private boolean displayData(int roomType, boolean mode, boolean... silent) {
		emptyReason = 0;
		boolean result = false;
		if (matchAdapter != null) {
			// Works on a copy so the filter calls below cannot shrink selectedList.
			List<MatchInfo> list = copyMatchList();
			if (list != null && list.size() > 0) {
				if (hideRunning) {
					adapterData.removeRunning(list);
					if (list == null || list.size() < 1) {
						emptyReason = 1;
					}
				}

				if (hideEmpty) {
					adapterData.removeEmpty(list);
					// The emptyReason == 0 test keeps only the first filter that emptied the list:
					// if hiding running rooms left nothing, the reason stays 1.
					if (emptyReason == 0 && (list == null || list.size() < 1)) {
						emptyReason = 2;
					}
				}

				// The seat filter applies only when exactly one seat mode is on; with both on,
				// every room is kept.
				if (nineSeat && !sixSeat) {
					adapterData.keepNineSeat(list);
					if (emptyReason == 0 && (list == null || list.size() < 1)) {
						emptyReason = 3;
					}
				} else if (!nineSeat && sixSeat) {
					adapterData.keepSixSeat(list);
					if (emptyReason == 0 && (list == null || list.size() < 1)) {
						emptyReason = 4;
					}
				}

				if (list != null && list.size() > 0) {
					adapterData.sort(roomType, mode, list);
					// The items are replaced before notifyDataSetChanged so the list redraws with
					// the filtered data.
					matchAdapter.items = list;
					matchAdapter.notifyDataSetChanged();
					result = true;
				} else {
					Logger.e(this, "MatchActivity:displayData22");
					if (silent.length == 0) {
						LanveriaApp.getInstance().showInfoToastDefault(getString(R.string.data));
					}
				}
			} else {
				Logger.e(this, "MatchActivity:displayData11");
				if (silent.length == 0) {
					LanveriaApp.getInstance().showInfoToastDefault(getString(R.string.data));
				}
			}

		}
		return result;
	}

	static boolean defaultNine = true;

	/**
	 * type 0 toggles the nine-seat mode and type 1 the six-seat mode. ClickGuard drops fast repeat
	 * clicks before any state changes.
	 */
	final void toggleSeatMode(int type) {
		if (ClickGuard.isFastClick()) {
			return;
		}

		boolean currentNine = nineSeat;
		boolean currentSix = sixSeat;

		// At least one seat mode must stay selected.
		if (type == 0) {
			// The condition comes down to nineSeat && !sixSeat. Turning off the only selected mode
			// shows a toast and changes nothing; otherwise the flag flips. Example: with both on,
			// nine goes off and six stays on.
			if (nineSeat && (!nineSeat || !sixSeat)) {
				if (nineSeat && !sixSeat) {
					LanveriaApp.getInstance().showInfoToastDefault(this.getString(R.string.data));
					return;
				}
			} else {
				nineSeat = !nineSeat;
			}
		} else if (type == 1) {
			if (sixSeat && (!sixSeat || !nineSeat)) {
				if (sixSeat && !nineSeat) {
					LanveriaApp.getInstance().showInfoToastDefault(this.getString(R.string.data));
					return;
				}
			} else {
				sixSeat = !sixSeat;
			}
		}

		// If the new filters leave no rooms, both saved flags are put back, and no event, button
		// change or preference is written.
		if (!displayData(roomType, sortFlag)) {
			nineSeat = currentNine;
			sixSeat = currentSix;
			return;
		}

		if (type == 0) {
			if (nineSeat) {
				MobclickAgent.onEvent(this, "button-淘汰赛选中9人场", "淘汰赛选中9人场");
			} else {
				MobclickAgent.onEvent(this, "button-淘汰赛取消9人场", "淘汰赛取消9人场");
			}
			nineSeatButton.setVisibility(nineSeat ? View.VISIBLE : View.INVISIBLE);
			// Saved under the same key that initViews reads back.
			BitmapLoader.putBoolean("is_nine_peo", nineSeat);
		} else if (type == 1) {
			if (sixSeat) {
				MobclickAgent.onEvent(this, "button-淘汰赛选中6人场", "淘汰赛选中6人场");
			} else {
				MobclickAgent.onEvent(this, "button-淘汰赛取消6人场", "淘汰赛取消6人场");
			}
			sixSeatButton.setVisibility(sixSeat ? View.VISIBLE : View.INVISIBLE);
			BitmapLoader.putBoolean("is_six_peo", sixSeat);
		}
	}

	private void initViews() {
		this.nickText = (TextView) this.findViewById(R.id.matchNick);
		this.nickText.setText(MessageManager2.getInstance().getMnick());
		this.moneyText = (TextView) this.findViewById(R.id.matchText2);
		this.moneyText.setText("$" + MoneyFormatter.format(MessageManager2.getInstance().getMmoney()));

		// The current field value is passed as the fallback, so the defaults above only apply when
		// no preference exists.
		this.hideRunning = BitmapLoader.getBoolean("hidden_man_match", Boolean.valueOf(this.hideRunning));
		this.hideEmpty = BitmapLoader.getBoolean("hidden_kong_match", Boolean.valueOf(this.hideEmpty));
		this.nineSeat = BitmapLoader.getBoolean("is_nine_peo", Boolean.valueOf(this.nineSeat));
		this.sixSeat = BitmapLoader.getBoolean("is_six_peo", Boolean.valueOf(this.sixSeat));

		this.fastText = (TextView) this.findViewById(R.id.fastText);
		this.rankText = (TextView) this.findViewById(R.id.rankText);
		this.tipText = (TextView) this.findViewById(R.id.tipText);
		this.ruleText = (TextView) this.findViewById(R.id.ruleText);
		this.refreshText = (TextView) this.findViewById(R.id.refreshText);
		this.hiddenButton = (Button) this.findViewById(R.id.hiddenButton);
		this.bannerIcon = (ImageView) this.findViewById(R.id.bannerIcon);
		this.waitText = (TextView) this.findViewById(R.id.waitText2);
		// Inflated without a parent, so the popup controls below are looked up in popupView and
		// not in the activity layout.
		this.popupView = LayoutInflater.from(this).inflate(R.layout.match_select_view, null, false);
		this.iconFirst = (ImageView) this.findViewById(R.id.matchIcon1);
		this.iconSecond = (ImageView) this.findViewById(R.id.matchIcon2);
		this.iconThird = (ImageView) this.findViewById(R.id.matchIcon3);
		this.iconFourth = (ImageView) this.findViewById(R.id.matchIcon4);
		this.confirmButton = (Button) this.popupView.findViewById(R.id.popup_confirm);
		this.nineSeatButton = (Button) this.popupView.findViewById(R.id.nineBtn);
		this.roomCountText = (TextView) this.popupView.findViewById(R.id.nineText);
		this.cancelButton = (Button) this.popupView.findViewById(R.id.popup_cancel);
		this.sixSeatButton = (Button) this.popupView.findViewById(R.id.sixBtn);
		this.statusText = (TextView) this.popupView.findViewById(R.id.sixText);
		this.quickJoinButton = (Button) this.popupView.findViewById(R.id.quickJoinBtn);
		this.hideRunningButton = (Button) this.popupView.findViewById(R.id.hiddenRunningBtn);
		this.countText = (TextView) this.popupView.findViewById(R.id.hiddenRunningText);
		this.joinButton = (Button) this.popupView.findViewById(R.id.quickJoinBtn2);
		this.hideEmptyButton = (Button) this.popupView.findViewById(R.id.hiddenEmptyButton);
		this.timeText = (TextView) this.popupView.findViewById(R.id.hiddenEmptyText);

		// The popup buttons are shown only for active filters, so their visibility mirrors the
		// restored flags.
		if (this.hideRunning) {
			this.hideRunningButton.setVisibility(View.VISIBLE);
		} else {
			this.hideRunningButton.setVisibility(View.INVISIBLE);
		}

		if (this.hideEmpty) {
			this.hideEmptyButton.setVisibility(View.VISIBLE);
		} else {
			this.hideEmptyButton.setVisibility(View.INVISIBLE);
		}

		this.nineSeatButton.setVisibility(this.nineSeat ? View.VISIBLE : View.INVISIBLE);
		this.sixSeatButton.setVisibility(this.sixSeat ? View.VISIBLE : View.INVISIBLE);
		this.listView = (ListView) this.findViewById(R.id.ListView);
		this.listView.setVerticalScrollBarEnabled(true);
		this.closeIcon = (ImageView) this.findViewById(R.id.matchCloseIcon);
	}

	/**
	 * Rounds to one decimal to decide the format. Example: 3.04f rounds to 3.0, so it prints "3".
	 * For 3.46f the rounded value is 3.5, so the else branch cuts "3.46" to "3.4".
	 */
	private String formatScore(float score) {
		BigDecimal bigDecimal = new BigDecimal(score);
		float rounded = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		String r0 = String.valueOf(rounded);
		// Takes the first digit after the decimal point of the rounded value.
		String r1 = r0.substring(r0.lastIndexOf(".") + 1, r0.lastIndexOf(".") + 2);
		String result = "";
		if (r1.equals("0")) {
			result = result + bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
		} else {
			// Cuts the original score's string after one decimal, rather than using the rounded
			// value.
			result = String.valueOf(score).substring(0, String.valueOf(score).lastIndexOf(".") + 2);
		}
		return result;
	}

	private Button hiddenButton;

	private void bindListeners() {
		ButtonTouchEffect touchEffect = new ButtonTouchEffect();
		this.closeIcon.setOnTouchListener(touchEffect);
		this.closeIcon.setOnClickListener(new ShowHallHandler(this));
		this.hiddenButton.setOnTouchListener(new ButtonTouchEffect());
		this.hiddenButton.setOnClickListener(new ToggleHandler(this));
		this.refreshText.setOnClickListener(new RefreshHandler(this));
		listView.setOnItemClickListener(new ItemClickHandler(this));
		fastText.setOnClickListener(new FastJoinHandler(this));
		rankText.setOnClickListener(new RankHandler(this));
		tipText.setOnClickListener(new TipClickHandler(this));
		ruleText.setOnClickListener(new RuleHandler(this));

		// All the popup controls share the one PopupClickHandler.
		bindClicks(clickListener, quickJoinButton, 
				countText, joinButton, timeText,
				hideRunningButton, hideEmptyButton, confirmButton,
				roomCountText, cancelButton, statusText);
		this.bannerIcon.setOnTouchListener(new ButtonTouchEffect());
		this.bannerIcon.setOnClickListener(new BannerHandler(this));
	}

	/**
	 * Shallow copy: the new list holds the same MatchInfo objects as selectedList.
	 */
	private ArrayList copyMatchList() {
		ArrayList<MatchInfo> source = (ArrayList<MatchInfo>) selectedList;
		ArrayList<MatchInfo> result = new ArrayList();
		for (MatchInfo match : source) {
			result.add(match);
		}
		return result;
	}

	final void hideAllIcons() {
		this.iconFirst.setVisibility(View.GONE);
		this.iconSecond.setVisibility(View.GONE);
		this.iconThird.setVisibility(View.GONE);
		this.iconFourth.setVisibility(View.GONE);
	}

	/**
	 * Needs initViews to have run first, because it uses listView and waitText.
	 */
	private void loadMatchData() {
		adapterData = new MatchDataManager(this);
		UploadManager.getInstance(100004).put(100004, "subname", "淘汰赛", false);
		UploadManager.getInstance(100004).put(100004, "pname", "淘汰赛", false);
		UploadManager.getInstance(100004).put(100004, "start_time", System.currentTimeMillis() / 1000, false);
		adapterData.matchList = adapterData.loadCached();

		// The cache is shown at once only when it is non-empty and autoLoad is false. selectedList
		// is then refilled as the unfiltered source for displayData.
		if (adapterData.matchList != null && adapterData.matchList.size() > 0 && !autoLoad) {
			adapterData.prepare(true, adapterData.matchList);
			matchAdapter = new MatchListAdapter(this, this, adapterData.matchList);
			listView.setAdapter(matchAdapter);
			selectedList.clear();
			for (MatchInfo match : (List<MatchInfo>) adapterData.matchList) {
				selectedList.add(match);
			}
		}

		// The fetch is made in every case and is given the cached list and the autoLoad flag.
		adapterData.fetch(new LoadCallback(this), adapterData.matchList, autoLoad);

		this.waitText.setText(matchCount + "");
	}

	private ActionCallback callback = new MatchCallback(this);

	final void showTipToast() {
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.layoutRoot);
		TipPopup tip = new TipPopup(layout, DimenUtil.scaleX(585), DimenUtil.scaleY(40), new TipDisplayHandler(this, layout), 2500L, LanveriaApp.getInstance().getResources().getString(R.string.isRefresh));
		tip.show();
	}

	/**
	 * The flag is flipped first so displayData filters with the new value. It is flipped back if
	 * nothing would remain, and saved only on success.
	 */
	final void toggleHideRunning() {
		if (ClickGuard.isFastClick())
			return;
		hideRunning = !hideRunning;

		if (!displayData(roomType, sortFlag)) {
			hideRunning = !hideRunning;
		} else {
			if (hideRunning) {
				MobclickAgent.onEvent(this, "btn_hide_playing", "淘汰赛隐藏进行中房间");
				hideRunningButton.setVisibility(View.VISIBLE);
			} else {
				MobclickAgent.onEvent(this, "btn_unhide_playing", "淘汰赛取消隐藏进行中房间");
				hideRunningButton.setVisibility(View.INVISIBLE);
			}
			BitmapLoader.putBoolean("hidden_man_match", hideRunning);
		}
	}

	final void toggleHideEmpty() {
		if (ClickGuard.isFastClick()) {
			return;
		}
		hideEmpty = !hideEmpty;

		if (!displayData(roomType, sortFlag)) {
			hideEmpty = !hideEmpty;
			return;
		}

		if (hideEmpty) {
			MobclickAgent.onEvent(this, "btn_hide_match_emptyroom", "淘汰赛隐藏空房间");
			hideEmptyButton.setVisibility(View.VISIBLE);
		} else {
			MobclickAgent.onEvent(this, "btn_unhide_match_emptyroom", "淘汰赛取消隐藏空房间");
			hideEmptyButton.setVisibility(View.INVISIBLE);
		}
		BitmapLoader.putBoolean("hidden_kong_match", hideEmpty);
	}

	/**
	 * The window is created once and reused on later calls.
	 */
	final void showPopup() {
		if (popup == null) {
			popup = new PopupWindow(popupView, DimenUtil.scaleX(400), DimenUtil.scaleY(140), false);
			// A background drawable is set so that outside touches, enabled next, can dismiss the
			// popup.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
		}
		// The popup is shown while not focusable and made focusable only afterwards; update()
		// applies that change to the window already showing.
		popup.setFocusable(false);
		popup.showAtLocation(getWindow().getDecorView(), android.view.Gravity.TOP, DimenUtil.scaleX(330), DimenUtil.scaleY(65));
		popup.setFocusable(true);
		popup.update();
	}

	/**
	 * Records the upload fields for this entry, then opens RoomActivity and finishes this screen.
	 */
	final void toRoom() {
		LanveriaApp.loginCount = 3;
		UploadManager.getInstance(100005).put(100005, "start_time", System.currentTimeMillis() / 1000, false);
		UploadManager.getInstance(100005).put(100005, "is_quick", 0, false);
		UploadManager.getInstance(100005).put(100005, "pname", "淘汰赛", false);
		UploadManager.getInstance(100005).put(100005, "tbl_id", MessageManager2.getInstance().getTid(), false);
		Intent intent = new Intent(this, RoomActivity.class);
		intent.putExtra("findroom", 3);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		// -1 marks the count as not yet read, so the preference is read only once per process.
		if (PreferenceUtils.openTimes == -1) {
			PreferenceUtils.openTimes = PreferenceUtils.getInt("open_times", 0);
		}
		this.loadingHelper.load(this.findViewById(R.id.matchLoadingView), R.drawable.loading_horizontal);
		MobclickAgent.onEvent(this, "hall_match", "大厅-进入淘汰赛");
		this.setVolumeControlStream(3);

		this.loader = new DataLoader(this);
		// Views must be found before the loads and listener binding below, because both use them.
		this.initViews();
		this.loader.load(callback, 1L, false);
		this.loadMatchData();
		this.bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.loadingHelper.release(this.findViewById(R.id.matchLoadingView));
	}

	@Override
	protected void onPause() {
		// Dismisses the popup so it is not left showing over the paused screen.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
