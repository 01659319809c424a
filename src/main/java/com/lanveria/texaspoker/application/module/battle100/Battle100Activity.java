/*
 * Runs the client screen for a four-area betting table with a banker, five chip buttons and six
 * player seats. BattleSocketClient turns server traffic into BattleCallback calls here, and most
 * of them post a Runnable to the UI thread. The Battle100Data object is shared with
 * BattleSceneManager, Battle100View and the socket client, so every part reads and writes the same
 * round state. A tap on a chip button and then on a betting area lowers the local chip-in budget
 * and sends the stake. runRoundCountdown sleeps one second per tick and, at fixed remaining
 * seconds, queues the losing-chip, winning-chip and settlement animations.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.constants.room.RoomConfig;
import com.lanveria.texaspoker.application.data.AppUserData;
import com.lanveria.texaspoker.application.gson.Battle100Data;
import com.lanveria.texaspoker.application.gson.Battle100ServerInfo;
import com.lanveria.texaspoker.application.module.hall.HallManager;
import com.lanveria.texaspoker.application.module.userinfo.UiHelper;
import com.lanveria.texaspoker.application.module.userinfo.UserInfoManager;
import com.lanveria.texaspoker.application.popupwindow.HelperPopup;
import com.lanveria.texaspoker.application.popupwindow.OthersPopup;
import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;
import com.lanveria.texaspoker.application.popupwindow.RoomMenuPopup;
import com.lanveria.texaspoker.application.popupwindow.SettlementPopup;
import com.lanveria.texaspoker.application.utils.BitmapUtils;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.common.CountdownGate;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.download.DownloadTask;
import com.lanveria.texaspoker.base.socket.httptosocket.BattleSocketClient;
import com.lanveria.texaspoker.base.socket.httptosocket.DebugLog;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge2;
import com.lanveria.texaspoker.base.socket.httptosocket.JsonUtils;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Both click handler and BattleCallback, so user input and server events meet in the same round
 * state; server-side calls switch to the UI thread through runOnUiThread before they touch views.
 */
public class Battle100Activity extends LanveriaActivity implements View.OnClickListener, 
BattleCallback {
    /**
     * 四个下注区域
     */
   ViewGroup spadeSeatGroup , heartsSeatGroup , clubSeatGroup , diamondSeatGroup;
   /**
    * Filled in onCreate in ascending value order (100 up to 1,000,000). selectDefaultChip relies
    * on this order when it scans from the end to find the largest affordable chip.
    */
   List<Button> coinButtons;
   
   /**
    * 当前选中的筹码按钮
    */
   Button selectedButton = null;
   /**
    * Six seats for chairs 2 to 7, so chair c lives at index c - 2. Chairs 0 and 1 never map into
    * this list.
    */
   public List<PlayerSeat> userSeats = new ArrayList<PlayerSeat>();
   
   Button selfHeadButton , othersButton;
   TextView bankerNameView;
   private Button exitButton, historyButton, helperButton, dealerButton, chatButton;
   private CountdownGate chipInGate;
   private HallManager hallModule;
   private UserInfoManager userInfoModule;
   /**
    * When true and the user is not the banker (self_dealer_state 0), the settlement at second 7
    * reports the banker result instead of the user result. It is reset to false at the end of that
    * tick.
    */
   boolean bankerSettlePending = false;
   private LoadCallback hallListener = new HallLoadCallback(this);
   public SettlementPopup settlementPopup;
   /**
    * Non-null once an exit timer is running; startExitCountdown checks it so at most one timer is
    * started.
    */
   CountDownTimer dealerCountdown = null;
   TextView chipinTextView, chipinTimeView, p1MineView, p2MineView, p3MineView, p4MineView, p1TotalView, p2TotalView, p3TotalView, p4TotalView;
   int cornerRadius = ScreenScale.scale(17);
   private Button coinButton1, coinButton2, coinButton3, coinButton4, coinButton5;
   private CountdownGate popupClickGate, coinClickGate;
   private ImageView selfVipView;
   /**
    * Static, so it outlives this instance; onCreate uses it in preference to the JSON in the
    * intent extra.
    */
   public static Battle100ServerInfo cachedServerInfo;
   public static Battle100HistoryActivity historyActivity;
   private Battle100ServerInfo serverInfo;
   private TextView selfNameView;
   public TextView bankerCoinView;
   private TextView jackpot1View, selfCoinView;
   ViewGroup cardsGroup1, cardsGroup2, cardsGroup3, cardsGroup4, bankerCardsGroup, lastChipinTimeGroup;
   private Battle100View battleView;
   ImageView bankerHeadView;
   /**
    * Derived from RoomConfig screen size at construction; for example a 1280-wide screen gives 832
    * here.
    */
   int rightPanelWidth = (int) (RoomConfig.screenWidth * 0.65);
   int rightPanelHeight = (int) (RoomConfig.screenHeight * 0.68);
   BattleSceneManager sceneManager;
   Battle100Data battleData;
   public BattleSocketClient socketClient;
   DownloadTask downloadTask;
   TextView poolView;
   int animationIndex = 0;
   BattleHistoryPopup historyListener;
   BattleRoundTask roundTask;
   /**
    * View positions keyed by the view's hashCode. A position is stored only after it has first
    * measured with positive coordinates, and later lookups reuse that stored position.
    */
   private HashMap<Integer, Rect> viewRectCache = new HashMap<Integer, Rect>();
   private BattleTimerThread timerThread = null;
   /**
    * Wall-clock time of the last markTick call.
    */
   long lastTickMillis = 0L;
   /**
    * Seconds left in the current round. runRoundCountdown decrements it, and onRoundEnd zeroes it
    * from another call path to end the loop early.
    */
   private int restSeconds = 0;
   /**
    * Zero means not yet computed; getChipSize recomputes until it gets a nonzero value.
    */
   private int cachedChipSize = 0;
   private int cachedStatusBarHeight = 0;
   /**
    * Set to 1 after the user asks to become banker. onSeatsInfo handles exactly one reply while it
    * is 1 and then resets it.
    */
   int bankerRequested = 0;
   static final long DEFAULT_TIMEOUT_MS = 10000L;
   private static final String NEED_NEW_HALL_EXTRA = "ISNEEDNEWHALLACTIVITY";	// 标识字段
   private static final String SERVER_INFO_EXTRA = "SERVER_INFOR";				// 标识字段
   
   /**
    * 生成一行筹码的显示文字
    */
   private String formatChipLabel(int multiplier, long chipIn, long delta){
	   // Builds the per-area result line. Multiplier 2 with delta 500 gives "X2 +" plus the
	   // formatted 500. Delta -300 gives "X2 -" plus the formatted 300, because the sign is added
	   // by hand and the magnitude is formatted.
	   String value;
	   if (delta > 0) {
		   value = "X" + multiplier + " +" + AmountFormatter.format(delta);
	   } else if (delta == 0) {
		   // A zero result with no stake, for a user who is not the banker, shows the "did not
		   // chip in" text instead of "+0". A banker with a zero result still sees "X<m> +0".
		   if (chipIn == 0 && battleData.self_dealer_state != 1) {
			   value = "" + getString(R.string.battle100_didnot_chipin);
		   } 
		   else {
			   value = "X" + multiplier + " +0";
		   }
	   } else {
		   value = "X" + multiplier + " -" + AmountFormatter.format(0 - delta);
	   }
	   return value;
   }
    
   /**
    * 显示下注区域的输赢文字
    * @param seatIndex 下注区域序号
    * @param summaryView 显示的位置
    * @param chipin_money 下注的筹码数
    * @param multiple 倍数
    * @param result 赔付结果
    * @param effect 音效
    */
   private void showSeatDelta(int seatIndex, ViewGroup summaryView, long chipin_money, int multiple, long result, short effect) {
	   // Only a strictly positive result counts as a win: it gets the win colour and the isPlus
	   // flag that showFloatText passes on to the scene. Zero and losses use colour -1.
	   int textColor = result > 0L ? -10467 : -1;
	   boolean isPlus = result > 0L;
	   // The sound is played before the text is built, so it starts at the same moment the float
	   // appears.
	   EffectHelper.playEffect(effect);
	   String text = formatChipLabel(multiple, chipin_money, result);
	   showFloatText(seatIndex, summaryView, "" + text, textColor, isPlus);
   }

   /**
    * Re-registers the area with the scene at its current on-screen rectangle.
    * sceneManager.prepareSeat is the same call addChipAnimations uses before it places chips.
    */
   private void clearSeat(int seatIndex, View seatView) {
	   Rect seatRect = getViewRect(seatView);
	   sceneManager.prepareSeat(seatIndex, seatRect);
   }

   /**
    * 下注按钮被选中
    * @param coin
    */
   private void onChipButtonSelected(Button coin) {
	   // Chips can be chosen only while gamestate is 2 and the user is not the banker; in any
	   // other state every chip button is greyed out and the tap is ignored.
	   if (!(battleData.gamestate == 2 && battleData.self_dealer_state != 1)) {
		   for (Button button : coinButtons) {
			   markDisabled(button);
		   }
		   return;
	   }
	   
	   // A tap on a chip the user cannot afford changes nothing. An affordable tap first returns
	   // every affordable button to green, which clears the old orange selection, and then marks
	   // the tapped one orange.
	   if (isAffordable(coin)) {
		   for (Button button : coinButtons) {
			   if (isAffordable(button)) {
				   markAvailable(button);
			   }
		   }
		   selectedButton = coin;
		   markSelected(selectedButton);
	   }
   }
   
   /**
    * Passes the server info as JSON in an extra and finishes the calling activity, so the caller
    * is not left on the back stack under the table.
    */
   public static void start(Activity activity , int server_port , Battle100ServerInfo serverInfo, boolean isNeedNewHallActivity){
	   Intent intent = new Intent(activity , Battle100Activity.class);
	   intent.putExtra(SERVER_INFO_EXTRA, JsonUtils.toJson(serverInfo));
	   intent.putExtra(NEED_NEW_HALL_EXTRA, isNeedNewHallActivity);
	   activity.startActivity(intent);
	   activity.finish();
   }
   
   /**
    * The returned rectangle is a fresh copy, so moving its top to the vertical middle of the area
    * does not disturb the cached position.
    */
   final void showFloatText(int seatIndex, ViewGroup seatCover,String string, int color, boolean md){
	   Rect seatRect = getViewRect(seatCover);
	   seatRect.top = (seatRect.top + seatRect.bottom) / 2;
	   // Text size is 70% of the chip size in integer arithmetic; a chip size of 20 gives 14.
	   float unitsize = getChipSize() * 7 / 10;
	   FloatingText floatTxt = new FloatingText(seatRect, string, unitsize, color);
	   sceneManager.addFloatingText(seatIndex, floatTxt, md);
   }

   /**
    * 在指定区域下注
    */
   private synchronized void placeChipIn(int seatIndex, View seatView){
	   // A stake is placed only during local chip-in, with budget left and gamestate 2. The
	   // synchronized keyword keeps two quick taps from both spending the same budget.
	   if (!battleData.local_chipping_in || battleData.user_last_chipin <= 0L || battleData.gamestate != 2) return;
	   if (!isAffordable(selectedButton) || battleData.self_dealer_state == 1) return;
	   long amount = getButtonValue(selectedButton);
	   if (amount <= 0L) return;

	   // One slot per area in the order spade, hearts, club, diamond; only the tapped slot is
	   // filled. For example, 1000 on area 2 sends {0, 0, 1000, 0}.
	   long[] doubts = new long[]{
			   0L, 0L, 0L, 0L
	   };
	   doubts[seatIndex] = amount;
	   // The budget is lowered locally before the server confirms, and it is clamped at zero so a
	   // negative remainder never makes every chip look affordable.
	   battleData.user_last_chipin -= amount;
	   if (battleData.user_last_chipin < 0L) {
		   battleData.user_last_chipin = 0L;
	   }
		   
	   // Re-checks each chip against the lower budget. refreshButtonState drops the selection if
	   // the selected chip is no longer affordable, and selectDefaultChip then falls back to the
	   // largest chip still affordable.
	   for (Button button : coinButtons) {
		   refreshButtonState(button);
	   }
		   
	   selectDefaultChip();
	   // Stakes above 100 fly as two batches of half size, the second delayed by 30. A 1000 stake
	   // becomes chipUnitFor(500) = 5 chips twice; a 100 stake is one batch of chipUnitFor(100) =
	   // 5.
	   if (amount > 100L) {
		   addChipAnimations(seatIndex, selfHeadButton, seatView, chipUnitFor(amount / 2L), 0, false, false, true);
		   addChipAnimations(seatIndex, selfHeadButton, seatView, chipUnitFor(amount / 2L), 30, false, false, true);
	   } 
	   else {
		   addChipAnimations(seatIndex, selfHeadButton, seatView, chipUnitFor(amount), 0, false, false, true);
	   }

	   playCoinSound(0);
	   // The server is told only after the local budget, buttons and animations have been updated.
	   socketClient.sendChipInAmounts(doubts);
   }
   
   /**
    * 添加飞向下注区域的筹码动画
    * @param seatIndex 下注区域序号
    * @param startLocation 起始位置
    * @param seatView 目标区域
    * @param unit 筹码个数
    * @param startDelay 延迟
    */
   void addChipAnimations(int seatIndex , View startLocation , View seatView , int unit , int startDelay , boolean isWin , boolean toGlobal , boolean toRow2){
	   // The area is always registered with the scene, even when no source view is given; only the
	   // animations are skipped in that case.
	   Rect startRect = getViewRect(seatView);
	   BattleSeat seat = sceneManager.prepareSeat(seatIndex, startRect);
	   if (startLocation == null) return;
	   
	   int unitsize = getChipSize();
	   Rect endRect = getViewRect(startLocation);
	   Rect totalRect = getViewRect(p1TotalView);
	   Rect myRect = getViewRect(p1MineView);
	   // Spacing between stacked chips is two thirds of a chip; a 30 px chip gives 20 px. The
	   // area's total and mine labels set the margins that nextChipPosition keeps clear.
	   int chipInterval = 2 * unitsize / 3;
	   
	   for (int index = 0; index < unit ; index ++) {
		   ChipAnimation anim = new ChipAnimation(unitsize);
		   anim.setBattle100Data(battleData);
		   int[] tmpPos = new int[]{0 , 0};
		   // nextChipPosition writes the next free slot inside the area into tmpPos, so each chip
		   // in the loop gets its own landing point.
		   seat.nextChipPosition(tmpPos, chipInterval, totalRect.height() + chipInterval, chipInterval, chipInterval + myRect.height() / 2);

		   // Chips leave from the top centre of startLocation. The delay index / 2 + startDelay
		   // releases them in pairs; five chips get delays 0, 0, 1, 1, 2 above startDelay.
		   anim.setPath(endRect.centerX(), endRect.top , tmpPos[0] , tmpPos[1], index / 2 + startDelay , isWin , toGlobal , toRow2);
		   anim.setSeat(seat);
		   sceneManager.addAnimation(seatIndex , anim);
	   }
   }

   /**
    * 在区域中央横排发出五张牌
    */
   void dealCards(Rect deckRect, ViewGroup cardsGroup, int cardWidth, int cardHeight, int spacing, int startDelay, boolean fromDeck, int offsetY) {
	   // Lays five cards on a horizontal line through the group's centre, shifted by offsetY.
	   Rect groupRect = getViewRect(cardsGroup);
	   int y = groupRect.centerY() + offsetY;
	   for (int index = 0; index < 5; index++) {
		   // Offsets run from -2 to +2 spacings around the centre; a centre x of 500 with spacing
		   // 40 gives 420, 460, 500, 540, 580.
		   int x = (index - 2) * spacing + groupRect.centerX();
		   CardAnimation card = new CardAnimation(cardWidth, cardHeight);
		   // From the deck, each card starts at the deck's centre and slides out. Otherwise it
		   // starts at its final spot, so moveTo leaves it in place.
		   if (fromDeck) {
			   card.setPosition(deckRect.centerX(), deckRect.centerY());
		   } else {
			   card.setPosition(x, y);
		   }
		   // Cards are staggered by two delay steps each, and the last flag is true only for the
		   // first card dealt from the deck.
		   card.moveTo(x, y, index * 2 + startDelay, index == 0 && fromDeck);
		   sceneManager.addCardAnimation(card);
	   }
   }

   /**
    * 在控件上方显示上浮的文字
    */
   void showBubble(View view, String text, int duration) {
	   // The bubble starts at the view's centre and rises 100 px over the given duration.
	   Rect rect = getViewRect(view);
	   BubbleText bubble = new BubbleText();
	   bubble.setPosition(rect.centerX(), rect.centerY());
	   bubble.moveTo(rect.centerX(), rect.centerY() - 100, duration);
	   bubble.setText(text, 30, -343995);
	   sceneManager.addBubble(bubble);
   }
   
   /**
    * The tag holds the chip value as a Long. getButtonValue, isAffordable and refreshButtonState
    * all read it back, so every chip button needs this call before those run.
    */
   private void setChipButtonValue(Button coin, long amount) {
	   coin.setText(AmountFormatter.format(amount));
	   coin.setTag(Long.valueOf(amount));
   }

   /**
    * Settlement runs on the countdown thread, so a seat's views are refreshed on the UI thread.
    */
   private void refreshSeat(final PlayerSeat seat) {
	   runOnUiThread(new Runnable() {
		   public void run() {
			   seat.refresh();
		   }
	   });
   }

   /*
    结算时把输掉的筹码从玩家飞向下注区域
    */
	private boolean showLosses(int seatIndex, ViewGroup seatCover){
		// Queues chips flying from each loser into area seatIndex and returns whether any
		// animation was queued; the caller uses that to decide whether to play the coin sound.
		// Nothing happens for an area the scene has no seat for.
		boolean chipin;
		if (sceneManager.getSeat(seatIndex) == null) {
			chipin = false;
		} else {
			chipin = false;
			if (battleData.settlements.get(seatIndex).seatuser.length > 0) {
				for (int n = 0; n < battleData.settlements.get(seatIndex).seatuser.length; n++) {
					// Each seatuser row is read by position: 0 user id, 1 chair, 3 coins after
					// settlement, 4 amount bet. Values go through String form so any numeric JSON
					// type parses.
					long bet = Long.parseLong("" + battleData.settlements.get(seatIndex).seatuser[n].get(4));
					int chairnum = Integer.parseInt("" + battleData.settlements.get(seatIndex).seatuser[n].get(1));
					int uid = Integer.parseInt("" + battleData.settlements.get(seatIndex).seatuser[n].get(0));
					long coins = Long.parseLong("" + battleData.settlements.get(seatIndex).seatuser[n].get(3));
					// A row is used only for chairs 2 to 7 and only when the user id still matches
					// who sits there, so a stale row for a vacated chair is skipped.
					if (bet > 0L && chairnum > 1 && chairnum < 8 && uid == userSeats.get(chairnum - 2).getUid()) {
						refreshSeat(userSeats.get(chairnum - 2).setCoin(coins));
						// The seated user's own coin label is refreshed, but their losing chips
						// are not flown from the seat; the self-head branch below covers the user
						// instead.
						if (chairnum != battleData.mySeatId) {
							addChipAnimations(seatIndex, userSeats.get(chairnum - 2).getSeatName(), seatCover, chipUnitFor(bet), 0, false, true, true);
							chipin = true;
						}
					}
				}
			}
			// Negative banker, user and other-player results are turned into chip counts by
			// magnitude; a banker loss of 5000 flies chipUnitFor(5000) = 10 chips from the banker
			// coin label.
			if (battleData.settlements.get(seatIndex).banker_result < 0L) {
				addChipAnimations(seatIndex, bankerCoinView, seatCover, chipUnitFor(0L - battleData.settlements.get(seatIndex).banker_result), 0, false, true, true);
				chipin = true;
			}
			// The user's loss is shown only when they are not the banker and the area's rate is
			// above 1; the other-players branch has the same rate test.
			if (battleData.settlements.get(seatIndex).user_result < 0L && battleData.self_dealer_state != 1
					&& battleData.progressInfos.get(seatIndex).rate > 1) {
				addChipAnimations(seatIndex, selfHeadButton, seatCover, chipUnitFor(0L - battleData.settlements.get(seatIndex).user_result), 0, false, true, true);
				chipin = true;
			}
			if (battleData.settlements.get(seatIndex).player_result < 0L && battleData.progressInfos.get(seatIndex).rate > 1) {
				addChipAnimations(seatIndex, othersButton, seatCover, chipUnitFor(0L - battleData.settlements.get(seatIndex).player_result), 0, false, true, true);
				chipin = true;
			}
		}
		return chipin;
	}
   
   /*
    结算时把赢得的筹码从下注区域飞向赢家
    */
	private boolean showWins(int seatIndex, ViewGroup seatCover){
		// Sends chips from area seatIndex to each winner in proportion to their share of the
		// area's total win, and returns whether anything moved.
		BattleSeat seat = sceneManager.getSeat(seatIndex);
		if (seat == null) return false;
		// The magnitude of allwin is the divisor for every share below; zero is raised to 1 so the
		// divisions cannot fail.
		long total = Math.abs(battleData.settlements.get(seatIndex).allwin);
		if (total == 0L) {
			total = 1L;
		}
	   
		boolean chipin = false;
		// coin_total is the number of chips the scene currently holds on this area; every share
		// below splits that count.
		int coin_total = seat.getCoinTotal();
		AppLog.i("ppp", "坐下玩家处理，" + battleData.settlements.get(seatIndex).seatuser.length + "," + battleData.settlements.get(seatIndex).player_result);
		if (battleData.settlements.get(seatIndex).seatuser.length > 0) {
			for (int n = 0; n < battleData.settlements.get(seatIndex).seatuser.length; n++) {
				long win = Long.parseLong("" + battleData.settlements.get(seatIndex).seatuser[n].get(2));
				int chairnum = Integer.parseInt("" + battleData.settlements.get(seatIndex).seatuser[n].get(1));
				int uid = Integer.parseInt("" + battleData.settlements.get(seatIndex).seatuser[n].get(0));
				long coins = Long.parseLong("" + battleData.settlements.get(seatIndex).seatuser[n].get(3));
				if (win > 0L && chairnum > 1 && chairnum < 8 && uid == userSeats.get(chairnum - 2).getUid()) {
					// The local user is skipped here because the self-head branch below handles
					// their winnings.
					if (uid != AppUserData.getInstance().getUid()) {
						refreshSeat(userSeats.get(chairnum - 2).setCoin(coins));
						if (chairnum != battleData.mySeatId) {
							// Share example: win 2500 of total 10000 with 40 chips on the area
							// gives 2500 * 40 / 10000 = 10 chips for that seat.
							int coin_num = (int) (win * coin_total / total);
							AppLog.i("ppp", "坐下玩家处理a，" + win + "," + chairnum + "," + uid + "," + coins + ",coin_total=" + coin_total + ",coin_num=" + coin_num + ",seat=" + userSeats.get(chairnum - 2).getSeatName());
							addChipsToSeat(seatIndex, seatCover, userSeats.get(chairnum - 2).getSeatName(), coin_num, 0, false);
							chipin = true;
						}
					}
				}
			}			
		}
		
	   DebugLog.log("win index=[" + seatIndex + "],total=[" + total + "],banker=[" + battleData.settlements.get(seatIndex).banker_result +"],my=[" + battleData.settlements.get(seatIndex).user_result +"],others=[" + battleData.settlements.get(seatIndex).player_result + "]");
	   // The banker's share flies to the banker label only when the user is not the banker.
	   if (battleData.settlements.get(seatIndex).banker_result > 0L) {
		   if (battleData.self_dealer_state != 1) {
			   int coin_num = (int) (battleData.settlements.get(seatIndex).banker_result * coin_total / total);
			   DebugLog.log("win banker coins = " + coin_num + " / " + coin_total);
			   addChipsToSeat(seatIndex, seatCover, bankerCoinView, coin_num, 0, false);
			   chipin = true;
		   }
	   }
	   // When the user is the banker and the banker won, chips go to the user's head button, but
	   // the count still comes from user_result.
	   if (battleData.settlements.get(seatIndex).user_result > 0L || (battleData.self_dealer_state == 1 && battleData.settlements.get(seatIndex).banker_result > 0L)) {
		   int coin_num = (int) (battleData.settlements.get(seatIndex).user_result * coin_total / total);
		   DebugLog.log("win my coins = " + coin_num + " / " + coin_total);
		   addChipsToSeat(seatIndex, seatCover, selfHeadButton, coin_num, 0, false);
		   chipin = true;
	   }
	   if (battleData.settlements.get(seatIndex).player_result > 0L) {
		   int coin_num = (int) (battleData.settlements.get(seatIndex).player_result * coin_total / total);
		   DebugLog.log("win other coins = " + coin_num + " / " + coin_total);
		   addChipsToSeat(seatIndex, seatCover, othersButton, coin_num, 0, false);
		   chipin = true;
	   }
	   // With every result at zero, the area's chips go back to the user and the other players in
	   // proportion to their stakes.
	   if (battleData.settlements.get(seatIndex).banker_result == 0 && battleData.settlements.get(seatIndex).user_result == 0 && battleData.settlements.get(seatIndex).player_result == 0){
			//无人输赢时按下注比例退回筹码
		   long me_chipin = battleData.progressInfos.get(seatIndex).chipin_money;
		   long total_chipin = battleData.progressInfos.get(seatIndex).allplayer_money;
		   // With no stake recorded for the area, nothing is refunded and the earlier flag is
		   // returned.
		   if (total_chipin == 0) return chipin;
		   
		   // Refund example: 30 chips, user stake 200 of 600 gives the user 30 * 200 / 600 = 10
		   // and the others 20; integer division leaves any remainder with the others.
		   long me_win = coin_total * me_chipin / total_chipin;
		   long others_win = coin_total - me_win;
		   addChipsToSeat(seatIndex, seatCover, selfHeadButton, (int) me_win, 0, false);
		   addChipsToSeat(seatIndex, seatCover, othersButton, (int) others_win, 0, false);

		   return true;
	   }
	   return chipin;
	}
   
	/**
	 * 根据下注的金额计算得出筹码单位
	 * @param amount 下注金额
	 * @return 筹码单位
	 */
   final int chipUnitFor(long amount){
	   // Maps an amount to a chip count by decade: 0 gives 0, 100 to 999 gives 5, 1000 gives 10,
	   // 10,000 gives 15, 100,000 gives 20, and a million or more gives 25. Every other value,
	   // including 1 to 99 and any negative, falls to 2.
	   final int unit;
	   if (amount == 0L) {
		   unit = 0;
	   }

	   else if (amount >= 100L && amount < 1000L) {
		   unit = 5;
	   }

	   else if (amount >= 1000L && amount < 10000L) {
		   unit = 10;
	   }

	   else if (amount >= 10000L && amount < 100000L) {
		   unit = 15;
	   }

	   else if (amount >= 100000L && amount < 1000000L) {
		   unit = 20;
	   }

	   else if (amount >= 1000000L) {
		   unit = 25;
	   }
	   else {
		   unit = 2;
	   }

	   return unit;
   }
   
    final void setSelfHeadBitmap(Bitmap bm) {
		// Applies a rounded-corner copy of the bitmap as background; a null bitmap leaves the
		// current picture.
		if (bm != null) selfHeadButton.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.roundBitmap(bm, ScreenScale.scale(10))));
	}
    
    private long getButtonValue(Button coin) {
        // Returns 0 when there is no button or the button has no value tag, and placeChipIn treats
        // that as "place nothing".
        if (coin != null && coin.getTag() != null) return (Long) coin.getTag();
        return 0L;
	}
    
    final void setBankerCoin(long money) { // 设置庄家拥有筹码
    	bankerCoinView.setText(AmountFormatter.format(money));
    	return;
    }
    
    final void setSelfCoin(long money) { // 设置自己的筹码数目.
    	
    	selfCoinView.setText(AmountFormatter.format(money));
    	// If the user is seated, their seat at index mySeatId - 2 gets the same amount, so the two
    	// labels match.
    	if (hasSeat()) userSeats.get(battleData.mySeatId - 2).setCoin(money).refresh();
    	return;
    }

    public static String rectToString(Rect rect) {
    	return "(" + rect.left + "," + rect.top + " - " + rect.right + "x" + rect.bottom + ")";
    }
    
    /**
     * Zero or negative values hide the label with INVISIBLE, which keeps its layout space so
     * neighbours do not shift.
     */
    void setAmountText(TextView view, long value){
    	if (value > 0L){
    		view.setText(AmountFormatter.format(value));
    		view.setVisibility(View.VISIBLE);
    	}
    	else {
    		view.setVisibility(View.INVISIBLE);
    	}
    	return;
    }
    
    Rect getViewRect(View v) {
        Rect rect = new Rect();
        // A cached position is copied into a new Rect, so callers may change the result without
        // corrupting the cache.
        if (viewRectCache.containsKey(v.hashCode())){
        	Rect value = viewRectCache.get(v.hashCode());
        	rect.left = value.left;
        	rect.right = value.right;
        	rect.top = value.top;
        	rect.bottom = value.bottom;
        }
        else {
        	final int[] xy = new int[]{
        		0, 0
        	};
			v.getLocationInWindow(xy);
			// getLocationInWindow includes the status bar; subtracting it puts the rectangle in
			// the content area's coordinates.
			xy[1] -= getStatusBarHeight();
			// Only positive coordinates are trusted and cached. A view that is not laid out yet
			// yields an empty rectangle and is measured again on the next call, so a view sitting
			// at x = 0 or y = 0 is never cached.
			if (xy[0] > 0 && xy[1] > 0){
				rect.left = xy[0];
				rect.top = xy[1];
				rect.right = (xy[0] + v.getMeasuredWidth());
				rect.bottom = (xy[1] + v.getMeasuredHeight());
				Rect copy = new Rect();
				copy.left = rect.left;
				copy.top = rect.top;
				copy.right = rect.right;
				copy.bottom = rect.bottom;
				viewRectCache.put(v.hashCode(), copy);
			}
        }

        return rect;
    }
    
    private boolean isAffordable(Button b) {
    	// A chip is affordable when its tagged value does not exceed the remaining local budget; a
    	// null button or missing tag counts as not affordable.
    	return (b != null && b.getTag() != null) ? ((Long) b.getTag() <= battleData.user_last_chipin) : false;
	}
    
    private void markAvailable(Button b) {
    	b.setBackgroundResource(R.drawable.battle100_button_green);
        b.setTextColor(Color.WHITE);
	}
    
    private void markSelected(Button b) {
    	b.setBackgroundResource(R.drawable.battle100_button_orange);
        b.setTextColor(Color.WHITE);
	}
    
    final void markDisabled(Button b) {
    	b.setBackgroundResource(R.drawable.battle100_button_green_unclick);
        b.setTextColor(-11711155);
	}
    
    /**
     * Type 1 and any type other than 3 each pick a fixed message; type 3 fills the count into the
     * message wherever it has "*".
     */
    final void showDealerMessage(int type, int snatchdealer_chipincount) { // 申请上庄，下庄提示消息
        final LanveriaApp app = LanveriaApp.getApplication();
        if (type == 1) {
        	dealerButton.setText(app.getString(R.string.dealer_msg07));
        } 
        else if (type == 3){
        	dealerButton.setText(app.getString(R.string.dealer_msg09).replace("*", "" + snatchdealer_chipincount));
        }
        else {
        	dealerButton.setText(app.getString(R.string.dealer_msg08));
        }
    }

    /**
     * 刷新筹码按钮状态
     * @param button 筹码按钮
     */
    final void refreshButtonState(final Button button) {
    	if (button == null) return;
    	// The value tag is unboxed without a null check, so this relies on setChipButtonValue
    	// having run for every button passed in.
    	boolean con1 = (Long) button.getTag() <= battleData.user_last_chipin;
    	boolean con2 = battleData.self_dealer_state != 1;
    	if (con1 && con2){
    		if (button == selectedButton) markSelected(selectedButton);
    		else markAvailable(button);
    		return;
    	}

    	// An unaffordable chip, or any chip while the user is banker, is greyed out and loses the
    	// selection if it held it.
    	markDisabled(button);
    	if (selectedButton == button) selectedButton = null;
    	return;
    }
    
    final void selectDefaultChip() { // 选择默认的筹码
    	int index = coinButtons.size() - 1; 
    	// Keeps an existing selection. Otherwise it scans from the most valuable chip down; a
    	// budget of 15,000 picks the 10,000 chip.
    	if (selectedButton != null) return;
		while (index >= 0) {
			final Button button = coinButtons.get(index);
			if (isAffordable(button) && battleData.self_dealer_state != 1){
				selectedButton = button;
				markSelected(selectedButton);
				break;
			}
			index--;
		}
		return;
	}

    /*清空桌面*/
    final void resetTable() {
    	// Empties every scene layer and zeroes the per-area labels so the next round starts from a
    	// bare table.
    	sceneManager.clearCards();
    	sceneManager.clearTexts();
    	sceneManager.clearChips();
    	sceneManager.clearSeats();
    	setAmountText(p1TotalView, 0L);
    	setAmountText(p2TotalView, 0L);
    	setAmountText(p3TotalView, 0L);
    	setAmountText(p4TotalView, 0L);
    	setAmountText(p1MineView, 0L);
    	setAmountText(p2MineView, 0L);
    	setAmountText(p3MineView, 0L);
    	setAmountText(p4MineView, 0L);
    	// Index -1 is cleared along with the four areas 0 to 3.
    	sceneManager.setSeatHighlight(-1, false);
    	for (int index = 0; index < 4; index++) {
    		sceneManager.setSeatHighlight(index, false);
    	}
    	// Zeros the four per-area stakes of every seat for chairs 2 to 7.
    	for (int chair = 2; chair < 8; chair++) {
    		userSeats.get(chair - 2).getChipIns()[0] = 0L;
    		userSeats.get(chair - 2).getChipIns()[1] = 0L;
    		userSeats.get(chair - 2).getChipIns()[2] = 0L;
    		userSeats.get(chair - 2).getChipIns()[3] = 0L;
    	}
    }

    final void playCoinSound(int index){
    	// Index 0 plays one coin sound at once; other indexes hand off to CoinSoundThread so the
    	// caller is not blocked.
    	if (index == 0) LanveriaApp.getApplication().play("battle100_coin");
		else new CoinSoundThread(this, index).start();
    	return;
    }
    
    final void setJackpotAnimating(boolean md) {
    	// The jackpot background resource is cast to AnimationDrawable, so it must be an
    	// animation-list. Turning it off stops the animation before removing the background.
    	if (md) {
			poolView.setBackgroundResource(R.drawable.battle100_pool_bg);
			AnimationDrawable animDrawable = (AnimationDrawable) poolView.getBackground();
			if (animDrawable != null) animDrawable.start();
    	} 
    	else {
			AnimationDrawable animDrawable = (AnimationDrawable) poolView.getBackground();
			if (animDrawable != null) animDrawable.stop();
			poolView.setBackgroundResource(0);
    	} 
		
	}
    
    /*刷新奖池*/
    final void refreshJackpot() {
    	poolView.setText(getString(R.string.battle100_jackpot) + AmountFormatter.format(battleData.jackpot));
	}
    
    /*刷新庄家*/
    final void refreshBanker() {
    	// A dealer id of 0 means the system is banker: the name and icon in battleData are
    	// overwritten so later reads see the system values.
    	if (battleData.dealer_id == 0) {
            battleData.dealer_nick = LanveriaApp.getApplication().getString(R.string.battle100_system_banker);
            battleData.dealer_icon = "";
            bankerHeadView.setImageBitmap(null);
            bankerHeadView.setBackgroundResource(R.drawable.battle100_system);
        } 
    	else {
        	bankerHeadView.setImageBitmap(null);
            ImageLoader.load(battleData.dealer_icon,bankerHeadView, 0, true, true);
        }
    	bankerNameView.setText(battleData.dealer_nick);
        setBankerCoin(battleData.dealer_money); 
        return;
    }

    public void onSeatUpdate(final int nuid, final int chairNum, final String nickname, final long money, final String url, final String vip, final boolean animate) {
        // Chairs 0 and 1 are ignored; only player chairs reach the UI.
        if (chairNum > 1) runOnUiThread(new SeatUpdateRunnable(this, animate, chairNum, nickname, money, nuid, url, vip));
    }

	public void onChipUpdate(int chairNum, long a, long b, long c, long d, boolean isFinish) {
		// Updates that arrive while the activity is finishing are dropped instead of posted.
		if (isFinishing()) return;
        runOnUiThread(new ChipUpdateRunnable(this, isFinish, chairNum, a, b, c, d));
    }

	public synchronized void addChipsToSeat(int seatIndex , ViewGroup seatCover , View coinButton, int unit , int startDelay , boolean allin){
		Rect endLocation = getViewRect(coinButton);
		BattleSeat seat = sceneManager.getSeat(seatIndex);
		// Pacing: with coin_total chips on the area, a group of coin_total / 10 chips (at least 1)
		// leaves per delay step. With 40 chips that is 4 per step; below 20 chips it is 1 per
		// step.
		int _unit = seat != null ? seat.getCoinTotal() / 10 : 0;
		if (_unit <= 0) {
			_unit = 1;
		}
		if (seat != null) {
			for (int index = 0;index < unit; index++) seat.sendChip(endLocation.centerX(), endLocation.top, startDelay + index / _unit, true, allin, this);
		}
	}
	
	public void onRoomInfo(long currentround, int[] dealerids, long dealercoin,long jackpot, String playername, String bankericon) {
		runOnUiThread(new RoomInfoRunnable(this, currentround, dealerids, dealercoin, jackpot, playername, bankericon));
	}

    public void onPlayerJoin(final int chairnum, final String nick, final String merror, final long money) {
    	runOnUiThread(new PlayerJoinRunnable(this, chairnum, money, nick, merror));
    }
    
    /**
     * 处理结算信息
     */
    public void showSettlementPopup(long chipin_win, long total_money, List[] results) {
    	// Only stores the popup; runRoundCountdown shows it at second 7 and onRoundEnd discards
    	// it.
    	settlementPopup = new SettlementPopup(this, 1, chipin_win, total_money,results);
	}

    /*
     * 每秒倒计时一次，并在固定的秒数播放结算动画
     */
    public void runRoundCountdown(Battle100Data data){
    	// Blocking per-second round loop. It sleeps a second per tick, so running it on the UI
    	// thread would freeze the screen for the whole round.
    	roundTask = null;
    	updateBattleData(data, false);
		sceneManager.startRound(0, 40);
		runOnUiThread(new RoundStartRunnable(this));
		// The count comes from the shared battleData field. The data argument is applied by a
		// posted Runnable, which may not have run yet.
		restSeconds = battleData.restTime;
		while (restSeconds > 0) {
			try {
				Thread.sleep(1000L);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// The countdown display is updated only in the last 12 seconds.
			if (restSeconds <= 12){
				int finalRestTime = restSeconds;
				runOnUiThread(new CountdownTickRunnable(this, finalRestTime));
			}

			// Second 10: the dealer message is posted and losing chips fly into the four areas;
			// one coin sound plays if any area moved chips.
			if (restSeconds == 10){
				runOnUiThread(new DealerMessageRunnable(this));
				boolean spade, diamond, club, hearts;
				spade = false;
				spade = spade | showLosses(0, spadeSeatGroup);
				hearts = showLosses(1, heartsSeatGroup);
				club = showLosses(2, clubSeatGroup);
				diamond = showLosses(3, diamondSeatGroup);
				if (diamond | club | hearts | spade) this.playCoinSound(0);
			}
			
			// Second 9: the scene's chip layer is cleared, then winnings fly out of each area, and
			// a rising "+amount" bubble shows over the user when their total result is positive.
			if (restSeconds == 9){
				sceneManager.clearChips();
				boolean spade, hearts, club, diamond;
				spade = false;
				spade = spade | showWins(0, spadeSeatGroup);
				hearts = showWins(1, heartsSeatGroup);
				club = showWins(2, clubSeatGroup);
				diamond = showWins(3, diamondSeatGroup);
				if (diamond | club | hearts | spade) playCoinSound(0);
				if (battleData.totalSettlement.user_result > 0L) showBubble(selfHeadButton, "+" + battleData.totalSettlement.user_result, 20);
			}

			// Second 7: the seats are cleared, then a stored settlement popup is shown; otherwise
			// a short result is shown.
			if (restSeconds == 7) {
				runOnUiThread(new ClearSeatsRunnable(this));
				if (settlementPopup != null) {
					runOnUiThread(new SettlementPopupRunnable(this));
				}
				else {
					// Adds the user's stake across all areas to decide whether they took part this
					// round.
					long chipin_total = 0L;
					Iterator<Battle100Data.ProgressInfo> iterator = battleData.progressInfos.iterator();
					Battle100Data.ProgressInfo info;
					
					while (iterator.hasNext()) {
					  info = iterator.next();
					  chipin_total = info.chipin_money + chipin_total;
					}
					
					// A result is shown if the user staked, is banker, or has a banker settlement
					// pending. In either banker case the banker result is used, and a zero banker
					// result is not shown. A player with a zero result still gets it shown.
					if (chipin_total > 0L || battleData.self_dealer_state == 1 || (bankerSettlePending && battleData.self_dealer_state == 0)){
						long count = battleData.totalSettlement.user_result;
						if (battleData.self_dealer_state == 1 || (bankerSettlePending && battleData.self_dealer_state == 0)) count = battleData.totalSettlement.banker_result;

						if (!(battleData.self_dealer_state == 1 || (bankerSettlePending && battleData.self_dealer_state == 0)) || count != 0L){
							long finalWin = count;
							runOnUiThread(new SettlementAmountRunnable(this, finalWin));
						}
					}
				}

				bankerSettlePending = false;
			}
									
			// At the top of the loop restSeconds is positive, so this branch runs only if
			// onRoundEnd zeroed it during the tick.
			if (restSeconds <= 0){
				runOnUiThread(new CountdownEndRunnable(this));
			}
			
			restSeconds --;
		}
		// Posted once after the loop, whether the countdown ran out or was cut short.
		runOnUiThread(new RoundEndRunnable(this));
		return;
	}

	public void updateBattleData(Battle100Data battleData2, boolean isFinish) {
        if (isFinishing()) return;
        runOnUiThread(new RoundDataRunnable(this, isFinish, battleData2));
    }
	
	
	public void onBankerChanged(BankerInfo banker){
		// A null banker update is ignored.
		if (banker != null){
			runOnUiThread(new BankerChangedRunnable(this, banker));
		}
	}

	/**
	 * Registers the popup and then asks for history; the reply comes back through onPopupList.
	 */
	public void setHistoryListener(BattleHistoryPopup listener) {
		historyListener = listener;
		socketClient.requestHistory();
    }

	public void onCardsDealt(byte[][] cards) {
		runOnUiThread(new CardsDealtRunnable(this, cards));
		return;
	}

	public void onPlayerBet(int chair, int colorIndex, long moneyTake) {
		runOnUiThread(new PlayerBetRunnable(this, chair, colorIndex, moneyTake));
	}

	public void selectChipForBalance(long balance){
		if (balance < 2000L) selectedButton = coinButton1;
		else if (balance < 20000L) selectedButton = coinButton1;
		else if (balance < 200000L) selectedButton = coinButton2;
		else if (balance < 2000000L) selectedButton = coinButton3;
		else if (balance < 20000000L) selectedButton = coinButton4;
		else if (balance >= 20000000L) selectedButton = coinButton5;
	}
	
	public void onPopupList(int type, List<List<Object>> list){
		// Returns without action when neither popup is open, so late replies after a popup closes
		// are dropped.
		PopupWindowBase popup = getPopupWindow(444);
		// Lists are applied only while popup 444, the others popup opened from onClick, is
		// showing; the history popup gets them while it is open instead.
		if ((popup == null || !popup.isShowing()) && historyListener != null) popup = historyListener;
		if (popup == null || !popup.isShowing()) return;
		// The list is applied to the popup on the UI thread.
		runOnUiThread(new SoundManager(this, popup, type, list));
	}

	public void showServerMessage(boolean iserror, String merror) {
        runOnUiThread(new ServerMessageRunnable(this, merror, iserror));
    }
	
	public  void onRoundEnd(boolean canplay, boolean isfinished){
        // Zeroing the counter makes runRoundCountdown leave its loop after the current tick; the
        // pending settlement popup is discarded.
        restSeconds = 0;
        settlementPopup = null;
        runOnUiThread(new RoundFinishRunnable(this, isfinished));
	}
	
	public void startExitCountdown() {
		// Throttled by chipInGate, and ignored if an exit timer already exists. The timer runs 15
		// seconds with one tick interval, and the exit request is sent once the timer has started.
		if (!chipInGate.isOpen()) return;
		if (dealerCountdown != null) return;
		dealerCountdown = new ExitCountdownTimer(this, 15000L, 15000L);
		dealerCountdown.start();
		socketClient.requestExit();
	}

	final void openCoinSnapshotPopup(int win_result, int chip_result, long dealerTakeAll) {
		// The drawing cache of the head button is shared with CoinSnapshotPopup through a static
		// field before the popup is built.
		selfHeadButton.setDrawingCacheEnabled(true);
		CoinSnapshotPopup.snapshot = selfHeadButton.getDrawingCache();
		
		if (getPopupWindow(447) == null || !getPopupWindow(447).isShowing()){
			openPopupWindow(1, new CoinSnapshotPopup(this, win_result, chip_result, dealerTakeAll));
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The battle view sees every touch first; normal dispatch then goes on, so buttons under
		// the canvas still get their taps.
		battleView.handleTouch(battleView, event);
	    return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Storing a download task starts the same exit countdown as the back key.
	 */
	public void setDownloadTask(DownloadTask task) {
		downloadTask = task;
		startExitCountdown();
    }
	
	public void sendChipIn(int chairnum, long chipin_money) {
		// socketClient is null after onDestroy, so a late call sends nothing.
		if (socketClient != null) socketClient.sendBet(chairnum, chipin_money);
    }
	
	public void onSeatLeft(int chair_num, int nuid, int signal) {
		String msg = "";
		// Only player chairs are handled. If the user who left is the local user, or sits in the
		// local seat, mySeatId is cleared and signal 3 or 1 picks a message; other signals leave
		// the message empty.
		if (chair_num > 1) {
			if (AppUserData.getInstance().getUid() == nuid || battleData.mySeatId == chair_num) {
				switch (signal) {
				case 3:
					msg = LanveriaApp.getApplication().getString(R.string.battle100_sit_msg03);
					break;
				case 1:
					msg = LanveriaApp.getApplication().getString(R.string.battle100_sit_msg02);
				}
				battleData.mySeatId = 0;
			}
			runOnUiThread(new SeatLeftRunnable(this, chair_num, nuid, msg));
		}
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if (userInfoModule != null) userInfoModule.onActivityResult(requestCode , resultCode , data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {
        // Area taps pass coinClickGate (50 ms) and popup buttons pass popupClickGate (500 ms), so
        // quick repeat taps are dropped.
        int id = v.getId();
        if (id == R.id.battle100_coin1 || id == R.id.battle100_coin2 ||
        	id == R.id.battle100_coin3 || id == R.id.battle100_coin4 ||
        	id == R.id.battle100_coin5) {
            onChipButtonSelected((Button) v);
        } 
        else if(id == R.id.battle100_p1_spade){
            if (coinClickGate.isOpen()) placeChipIn(0 , spadeSeatGroup);
        }
        else if(id == R.id.battle100_p2_hearts){
        	if (coinClickGate.isOpen()) placeChipIn(1 , heartsSeatGroup);
        }
        else if(id == R.id.battle100_p3_club){
        	if (coinClickGate.isOpen()) placeChipIn(2 , clubSeatGroup);
        }
        else if(id == R.id.battle100_p4_diamonds){
        	if (coinClickGate.isOpen()) placeChipIn(3 , diamondSeatGroup);
        }
        else if(id == R.id.battle100_others){
        	if (popupClickGate.isOpen()){
        		openPopupWindow(444, new OthersPopup(this), 5, true, R.style.NewerCardTypePopAni);
        		socketClient.requestOthers();
        	}
        }
        else if(id == R.id.battle100_wanna_be_banker){
        	// When the user is already banker, this button sends a bet for chair 2 with the full
        	// banker money; otherwise it requests the banker seat and sets bankerRequested so
        	// onSeatsInfo handles the reply.
        	if (battleData.self_dealer_state == 1) sendChipIn(2 , battleData.dealer_money);
        	else {
        		socketClient.requestBanker();
        		bankerRequested = 1;
        	}
        }
        else if(id == R.id.battle100_banker_head);
        else if(id == R.id.battle100_history){
        	if (popupClickGate.isOpen()) openPopupWindow(443, new BattleHistoryPopup(this), 5, true, R.style.NewerCardTypePopAni);
        }
        else if(id == R.id.battle100_helper){
        	if (popupClickGate.isOpen()) openPopupWindow(443, new HelperPopup(this), 17, true);
        }
        else if(id == R.id.battle100_self_head || id == R.id.battle100_self_coin);
        else if (id == R.id.battle100_exit) {
            openPopupWindow(2116, new RoomMenuPopup(this), 0, 0, 0, R.style.RoomMenuPopAni);
        } 

        else if (id == R.id.battle100_jackpot2){
            socketClient.requestJackpot();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle100);
        
        String value = getIntent().getStringExtra(SERVER_INFO_EXTRA);
		
		// The static cache wins over the intent extra. A parse failure is swallowed and leaves
		// serverInfo null, which is passed on to the socket client as it is.
		try {
			if (cachedServerInfo != null) serverInfo = cachedServerInfo;
			else serverInfo = JsonUtils.fromJson(value, Battle100ServerInfo.class);
		} catch (Exception e) {
		}
		
		DebugLog.log("serverInfo=" + JsonUtils.toJson(serverInfo));
 
        // The scene manager is created before the views are looked up, because the seats, battle
        // view and socket client below all use it.
        sceneManager = new BattleSceneManager(this);
        battleView = (Battle100View) findViewById(R.id.battle100view);
        dealerButton = (Button) findViewById(R.id.battle100_wanna_be_banker);
        bankerHeadView = (ImageView) findViewById(R.id.battle100_banker_head);
        chatButton = (Button) findViewById(R.id.battle100_chat);
        bankerCoinView = (TextView) findViewById(R.id.battle100_banker_coin);
        jackpot1View = (TextView) findViewById(R.id.battle100_jackpot1);
        poolView = (TextView) findViewById(R.id.battle100_jackpot2);
        selfHeadButton = (Button) findViewById(R.id.battle100_self_head);
        othersButton = (Button) findViewById(R.id.battle100_others);
        exitButton = (Button) findViewById(R.id.battle100_exit);
        historyButton = (Button) findViewById(R.id.battle100_history);
        helperButton = (Button) findViewById(R.id.battle100_helper);
        selfCoinView = (TextView) findViewById(R.id.battle100_self_coin);
        selfNameView = (TextView) findViewById(R.id.battle100_self_name);
        chipinTimeView = (TextView) findViewById(R.id.battle100_chipin_time);
        chipinTextView = (TextView) findViewById(R.id.battle100_chipin_text);
        bankerNameView = (TextView) findViewById(R.id.battle100_banker_name);
        selfVipView = (ImageView) findViewById(R.id.battle100_self_vip);
        coinButton1 = (Button) findViewById(R.id.battle100_coin1);
        coinButton2 = (Button) findViewById(R.id.battle100_coin2);
        coinButton3 = (Button) findViewById(R.id.battle100_coin3);
        coinButton4 = (Button) findViewById(R.id.battle100_coin4);
        coinButton5 = (Button) findViewById(R.id.battle100_coin5);

        coinButtons = new ArrayList<Button>();
        coinButtons.add(coinButton1);
        coinButtons.add(coinButton2);
        coinButtons.add(coinButton3);
        coinButtons.add(coinButton4);
        coinButtons.add(coinButton5);
        // Every chip starts greyed out until a round state makes them selectable.
        for (Button b : coinButtons) markDisabled(b);
        p1TotalView = (TextView) findViewById(R.id.battle100_p1_total);
        p2TotalView = (TextView) findViewById(R.id.battle100_p2_total);
        p3TotalView = (TextView) findViewById(R.id.battle100_p3_total);
        p4TotalView = (TextView) findViewById(R.id.battle100_p4_total);
        p1MineView = (TextView) findViewById(R.id.battle100_p1_mine);
        p2MineView = (TextView) findViewById(R.id.battle100_p2_mine);
        p3MineView = (TextView) findViewById(R.id.battle100_p3_mine);
        p4MineView = (TextView) findViewById(R.id.battle100_p4_mine);
        p1MineView.setVisibility(View.INVISIBLE);
        p2MineView.setVisibility(View.INVISIBLE);
        p3MineView.setVisibility(View.INVISIBLE);
        p4MineView.setVisibility(View.INVISIBLE);
        spadeSeatGroup = (ViewGroup) findViewById(R.id.battle100_p1_spade);
        heartsSeatGroup = (ViewGroup) findViewById(R.id.battle100_p2_hearts);
        clubSeatGroup = (ViewGroup) findViewById(R.id.battle100_p3_club);
        diamondSeatGroup = (ViewGroup) findViewById(R.id.battle100_p4_diamonds);
        
        cardsGroup1 = (ViewGroup) findViewById(R.id.battle100_cards_1);
        cardsGroup2 = (ViewGroup) findViewById(R.id.battle100_cards_2);
        cardsGroup3 = (ViewGroup) findViewById(R.id.battle100_cards_3);
        cardsGroup4 = (ViewGroup) findViewById(R.id.battle100_cards_4);
        bankerCardsGroup = (ViewGroup) findViewById(R.id.battle100_cards_banker);
        lastChipinTimeGroup = (ViewGroup) findViewById(R.id.battle100_last_chipin_time);
        // The last-chip-in time panel starts hidden.
        lastChipinTimeGroup.setVisibility(View.GONE);
        
        RelativeLayout userBackground1 = (RelativeLayout) findViewById(R.id.user1);
        // Each seat's views are taken from child positions 0 to 3 of its layout, so the layout
        // order has to stay image, image, text, text. The seats get chairs 2 to 7 in order.
        PlayerSeat user1 = new PlayerSeat(0, 2, (ImageView) userBackground1.getChildAt(0) , (ImageView) userBackground1.getChildAt(1) , (TextView) userBackground1.getChildAt(2) , (TextView) userBackground1.getChildAt(3));
        RelativeLayout userBackground2 = (RelativeLayout) findViewById(R.id.user2);
        PlayerSeat user2 = new PlayerSeat(0, 3, (ImageView) userBackground2.getChildAt(0) , (ImageView) userBackground2.getChildAt(1) , (TextView) userBackground2.getChildAt(2) , (TextView) userBackground2.getChildAt(3));
        RelativeLayout userBackground3 = (RelativeLayout) findViewById(R.id.user3);
        PlayerSeat user3 = new PlayerSeat(0, 4, (ImageView) userBackground3.getChildAt(0) , (ImageView) userBackground3.getChildAt(1) , (TextView) userBackground3.getChildAt(2) , (TextView) userBackground3.getChildAt(3));
        RelativeLayout userBackground4 = (RelativeLayout) findViewById(R.id.user4);
        PlayerSeat user4 = new PlayerSeat(0, 5, (ImageView) userBackground4.getChildAt(0) , (ImageView) userBackground4.getChildAt(1) , (TextView) userBackground4.getChildAt(2) , (TextView) userBackground4.getChildAt(3));
        RelativeLayout userBackground5 = (RelativeLayout) findViewById(R.id.user5);
        PlayerSeat user5 = new PlayerSeat(0, 6, (ImageView) userBackground5.getChildAt(0) , (ImageView) userBackground5.getChildAt(1) , (TextView) userBackground5.getChildAt(2) , (TextView) userBackground5.getChildAt(3));
        RelativeLayout userBackground6 = (RelativeLayout) findViewById(R.id.user6);
        PlayerSeat user6 = new PlayerSeat(0, 7, (ImageView) userBackground6.getChildAt(0) , (ImageView) userBackground6.getChildAt(1) , (TextView) userBackground6.getChildAt(2) , (TextView) userBackground6.getChildAt(3));

        user1.initViews();
        user2.initViews();
        user3.initViews();
        user4.initViews();
        user5.initViews();
        user6.initViews();
        
        // The add order fixes the rule that chair c is at index c - 2.
        userSeats.add(user1);
        userSeats.add(user2);
        userSeats.add(user3);
        userSeats.add(user4);
        userSeats.add(user5);
        userSeats.add(user6);
        
        coinButton1.setOnClickListener(this);
        coinButton2.setOnClickListener(this);
        coinButton3.setOnClickListener(this);
        coinButton4.setOnClickListener(this);
        coinButton5.setOnClickListener(this);
        coinButton1.setOnTouchListener(TouchFeedback.getListener());
        coinButton2.setOnTouchListener(TouchFeedback.getListener());
        coinButton3.setOnTouchListener(TouchFeedback.getListener());
        coinButton4.setOnTouchListener(TouchFeedback.getListener());
        coinButton5.setOnTouchListener(TouchFeedback.getListener());
        
        spadeSeatGroup.setOnClickListener(this);
        heartsSeatGroup.setOnClickListener(this);
        clubSeatGroup.setOnClickListener(this);
        diamondSeatGroup.setOnClickListener(this);
        selfCoinView.setOnClickListener(this);
        spadeSeatGroup.setOnTouchListener(TouchFeedback.getListener());
        heartsSeatGroup.setOnTouchListener(TouchFeedback.getListener());
        clubSeatGroup.setOnTouchListener(TouchFeedback.getListener());
        diamondSeatGroup.setOnTouchListener(TouchFeedback.getListener());
        selfCoinView.setOnTouchListener(TouchFeedback.getListener());
        selfHeadButton.setOnClickListener(this);
        othersButton.setOnClickListener(this);
        dealerButton.setOnClickListener(this);
        bankerHeadView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        helperButton.setOnClickListener(this);
        selfHeadButton.setOnTouchListener(TouchFeedback.getListener());
        othersButton.setOnTouchListener(TouchFeedback.getListener());
        dealerButton.setOnTouchListener(TouchFeedback.getListener());
        bankerHeadView.setOnTouchListener(TouchFeedback.getListener());
        exitButton.setOnTouchListener(TouchFeedback.getListener());
        historyButton.setOnTouchListener(TouchFeedback.getListener());
        helperButton.setOnTouchListener(TouchFeedback.getListener());
        poolView.setOnTouchListener(TouchFeedback.getListener());
        poolView.setOnClickListener(this);
        
        battleData = new Battle100Data();
        battleData.dealer_nick = this.getString(R.string.battle100_system_banker);
        // The displayed banker money starts from the data's banker_money.
        battleData.dealer_money = battleData.banker_money;
        chipInGate = new CountdownGate(500L);
        popupClickGate = new CountdownGate(500L);
        coinClickGate = new CountdownGate(50L);
        // The same battleData instance is shared with the scene, the view and the socket client
        // below, so their changes are visible to each other.
        sceneManager.setBattle100Data(battleData);
        battleView.setBattle100Data(battleData);
        battleView.setSceneManager(sceneManager);
        chatButton.setVisibility(View.INVISIBLE);
        socketClient = new BattleSocketClient(this, sceneManager, serverInfo, battleData);
        
        // Chip 1 is preselected, although all chips are still greyed out at this point.
        selectedButton = coinButton1;
        battleView.start();
        hallModule = new HallManager(this);
        hallModule.setLoadCallback(hallListener);
        selfNameView.setText(AppUserData.getInstance().getMnick());
        timerThread = new BattleTimerThread(this);
        timerThread.start();
        // Chip values go up by factors of ten; their order matches coinButtons.
        setChipButtonValue(coinButton1, 100L);
        setChipButtonValue(coinButton2, 1000L);
        setChipButtonValue(coinButton3, 10000L);
        setChipButtonValue(coinButton4, 100000L);
        setChipButtonValue(coinButton5, 1000000L);
        setSelfCoin(AppUserData.getInstance().getMmoney());
        UiHelper.setVipIcon(AppUserData.getInstance().getMvip(), selfVipView);
        // An existing bridge connection is reused to join the room; otherwise the client opens its
        // own.
        if (HttpSocketBridge2.isConnected()){
        	socketClient.connectRoom();
        }
        else socketClient.start();
        return;
    }
    
    private int getStatusBarHeight(){
    	// Cached after the first nonzero reading; if the frame top is 0 the value is measured
    	// again on every call.
    	if (cachedStatusBarHeight == 0){
        	Window window = getWindow();
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            cachedStatusBarHeight = frame.top;
    	}
    	return cachedStatusBarHeight;
    }
    
    int getChipSize(){
    	if (cachedChipSize == 0){
        	Rect seatRect = getViewRect(spadeSeatGroup);
    		int width = seatRect.width();
        	// Chip size is a tenth of the spade area's width plus height; a 300 by 200 area gives
        	// 50. An unmeasured area gives 0, so the value is computed again later.
        	cachedChipSize = (width + seatRect.height()) / 10;
    	}
    	return cachedChipSize;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Nulling the client makes sendChipIn a no-op after destruction.
    	socketClient = null;
		return;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back does not close the screen directly; it goes through the gated exit countdown and
        // server exit request.
        if (keycode == KeyEvent.KEYCODE_BACK) {
        	startExitCountdown();
        	return true;
        }
        
        return super.onKeyDown(keycode, e);
    }

	@Override
	protected void onResume(){
		super.onResume();
		// 缓存庄家筹码控件的位置
		getViewRect(bankerCoinView);
		return;
	}
	
    public boolean hasSeat() {
        // A seat id above 0 means seated; callers then index userSeats with mySeatId - 2.
        return battleData.mySeatId > 0;
    }

	public void onRoomClosed() {
		runOnUiThread(new RoomClosedRunnable(this));
	}

	public void markTick() {
		lastTickMillis = System.currentTimeMillis();
	}

	public void markRoundFinished() {
		runOnUiThread(new MarkFinishedRunnable(this));
	}

	public void onIdle() {
		
	}

	@Override
	public void onConnectionLost() {
		
	}

	public int getMySeatIdOrZero() {
		return hasSeat() ? battleData.mySeatId : 0;
	}

	public void showToast(String string) {
		runOnUiThread(new ToastRunnable(this, string));
	}

	public void onSeatsInfo(List<SeatInfo> infoList) {
		// Seat lists are shown only as the reply to a banker request; any other seat list is
		// ignored.
		if (bankerRequested == 1){
			bankerRequested = 0;
			runOnUiThread(new SeatsInfoRunnable(this, infoList));
		}
	}
}
