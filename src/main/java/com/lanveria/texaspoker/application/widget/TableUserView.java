/*
 * Draws one poker seat: on each onDraw it looks up the player entry for seatIndex in
 * GameDataManager, copies its fields under a lock, and hands them to drawUserSeat. drawUserSeat
 * paints, in order, the seat background, the avatar and its state frame, an optional leave-seat
 * badge, the state text or name, the chips text, the bet chip stack with its amount, an
 * elimination badge and the dealer hat. In match rooms the seat index is first mapped to a local
 * seat with toLocalSeat; on normal tables it is used as is. The bitmaps are loaded by init, which
 * the two-argument constructor calls. One shared Paint is reset or reconfigured between steps.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import com.lanveria.texaspoker.application.animation.room.WinnerAnimation;
import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.application.config.CardHelper;
import com.lanveria.texaspoker.application.constants.room.RoomConfig;
import com.lanveria.texaspoker.application.constants.room.RoomLayout;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.data.MatchDataManager;
import com.lanveria.texaspoker.application.data.GameData;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.common.DrawUtil;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 单个用户操作的View
 */
public class TableUserView extends View {

	/**
	 * The snapshot fields from here on (avatar, betText, chipsText, isSelf, isDealer, chipCount,
	 * state, name) are refreshed from userInfo in onDraw and then passed to drawUserSeat.
	 */
	private Bitmap avatar;// 头像
	Bitmap seatBitmap;// 普通座位背景图
	Bitmap selfSeatBitmap;// 自己的座位背景图
	Bitmap stateBitmap; // 头像背景和黄框
	/**
	 * Only updated when the bet is positive, so it can hold an earlier value, but it is drawn only
	 * when the bet is positive.
	 */
	private String betText; // 下注金额

	private Bitmap outBitmap; // 淘汰
	private Bitmap outBitmapLarge; // 淘汰

	private String chipsText; // 用户拥有金币数
	private boolean isSelf; // 自己
	private boolean isDealer; // 庄家
	/**
	 * Shared by every drawing step, so each step resets or reconfigures it first.
	 */
	Paint paint = new Paint();
	private long chipCount; // 下注多少钱
	private int chipStackCount;
	private int seatIndex;// 位置
	private int state;
	private String name;
	/**
	 * Filled by CardHelper.splitChips with the drawable ids of the chips to stack; its length
	 * matches the limit of 5 passed to that call.
	 */
	private int[] chipIds = new int[5];

	/**
	 * Entry found for seatIndex on the last draw; it also serves as the lock while its fields are
	 * copied.
	 */
	MttRankEntry userInfo;

	public TableUserView(Context context) {
		super(context);

	}

	/**
	 * seatIndex is the index passed to GameDataManager.getUserAt; in match rooms it goes through
	 * toLocalSeat before it is used for layout.
	 */
	public TableUserView(Context context, int seatIndexTemp) {
		super(context);
		init();
		seatIndex = seatIndexTemp;
	}

	/**
	 * States other than 2, 21 and 0 get a state-specific text paint from MoneyFormatter; those
	 * three get the plain name paint.
	 */
	private void applySeatPaint(int playerState, Paint paint) {
		if (playerState != 2 && playerState != 21 && playerState != 0) {
			MoneyFormatter.applyStatePaint(playerState, paint);
		} else {
			MoneyFormatter.applyNamePaint(paint);
		}
	}

	/**
	 * The coordinates are the badge's top-left corner; the caller passes the seat origin plus half
	 * the leftover space, so the badge ends up centered.
	 */
	private void drawLeaveSeat(Canvas canvas, int centerX, int centerY,
			Paint paint) {
		Bitmap leaveSeat = BitmapLoader.getInstance().getBitmap(R.drawable.leave_seat,
				RoomLayout.getLeaveSeatWidth(), RoomLayout.getLeaveSeatHeight());
		canvas.drawBitmap(leaveSeat, centerX, centerY, paint);
	}

	/**
	 * 绘制单个用户操作
	 * 
	 * @param canvas
	 * @param localSeatId // 座位Id
	 * @param isSelf // 是否自己
	 * @param playerState // 用户状态
	 * @param currentBetCount
	 *            // 用户下注金币数
	 * @param userName
	 *            // 用户昵称
	 * @param chips
	 *            // 用户带入金币
	 * @param currentRoundBet
	 *            // 用户下注
	 * @param avatar
	 *            // 用户头像
	 * @param isDealer
	 *            // 用户庄家
	 */
	private void drawUserSeat(Canvas canvas, int localSeatId, boolean isSelf,
			int playerState, long currentBetCount, String userName,
			String chips, String currentRoundBet, Bitmap avatar,
			boolean isDealer) {
		// Turns on antialiasing and bitmap filtering for the whole canvas, so scaled bitmaps and
		// text are drawn smoothly.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// 填充文本的内容
		int nameMargin = ScreenScale.scaleMargin(10);
		// The own seat's text is pushed 3 scaled units further down, to match its larger avatar
		// inset in drawAvatar.
		if (isSelf) {
			nameMargin = nameMargin + ScreenScale.scaleMargin(3);
		}
		// 绘制背景
		if (seatBitmap != null && !seatBitmap.isRecycled()) {
			// The regular seat bitmap's size is used for text fitting and badge centering, even on
			// the self seat; if that bitmap is missing or recycled, nothing is drawn for the seat
			// at all.
			int width = seatBitmap.getWidth();
			int height = seatBitmap.getHeight();
			// 画用户状态相关
			applyHighlightPaint(playerState, paint);
			paint.setAntiAlias(true);
			// The background, the avatar and the leave badge are all drawn with the dim paint that
			// applyHighlightPaint sets for states 2, 21, 0 and 23.
			drawSeatBackground(isSelf, canvas, localSeatId, paint);
			// 头像
			drawAvatar(isSelf, canvas, avatar, RoomLayout.getSeatX(localSeatId),
					RoomLayout.getSeatY(localSeatId), playerState, paint);
			// 23: 离开座位
			if (playerState == 23) {
				// Leftover space around the badge; for example, a 120-wide seat and an 80-wide
				// badge give 40, so the badge sits 20 in from the seat's left edge.
				int extraWidth = width - RoomLayout.getLeaveSeatWidth();
				int extraHeight = height - RoomLayout.getLeaveSeatHeight();
				drawLeaveSeat(canvas, RoomLayout.getSeatX(localSeatId)
						+ extraWidth / 2, RoomLayout.getSeatY(localSeatId)
						+ extraHeight / 2, paint);
			}
			// 画昵称或状态
			paint.reset();
			// After the reset the dim setting is applied again, and applySeatPaint then sets the
			// text look on top of it.
			applyHighlightPaint(playerState, paint);
			// States 22 and 23 show the player's name; every other state shows its state text.
			if (playerState != 22 && playerState != 23) {
				// 锁定用户状态
				boolean isMasked = MoneyFormatter.isMaskableState(playerState)
						&& (GameDataManager.getInstance().isStateHidden() && !GameDataManager
								.getInstance().isStateRevealed());
				applySeatPaint(playerState, paint);
				// When the state is maskable and the table hides states without revealing them,
				// the text for state 24 replaces the real state text.
				if (isMasked) {
					drawFittedText(
							canvas,
							MoneyFormatter.getStateText(24),
							RoomLayout.getSeatX(localSeatId),
							RoomLayout.getSeatY(localSeatId)
									+ RoomLayout.getNameOffsetY() + nameMargin,
							width, paint);
				} else {
					drawFittedText(
							canvas,
							MoneyFormatter.getStateText(playerState),
							RoomLayout.getSeatX(localSeatId),
							RoomLayout.getSeatY(localSeatId)
									+ RoomLayout.getNameOffsetY() + nameMargin,
							width, paint);
				}
			} else {
				applySeatPaint(playerState, paint);
				drawFittedText(canvas, userName, RoomLayout.getSeatX(localSeatId),
						RoomLayout.getSeatY(localSeatId)
								+ RoomLayout.getNameOffsetY() + nameMargin,
						width, paint);
			}
			// 画带入
			paint.reset();
			// The chips line uses the money paint and sits at the chips offset below the name
			// line.
			setDrawMoneyPaint(paint);
			drawFittedText(canvas, chips, RoomLayout.getSeatX(localSeatId),
					(RoomLayout.getSeatY(localSeatId)
							+ RoomLayout.getChipsOffsetY() + nameMargin),
					width, paint);
			// 画下注
			Bitmap chipBitmap;
			if (currentBetCount > 0) {
				// splitChips writes chip drawable ids into chipIds and returns how many to draw;
				// each chip is drawn CHIP_STACK_STEP higher than the one before, so chip 2 sits at
				// betY - 2 * step.
				chipStackCount = CardHelper.getInstance().splitChips(
						currentBetCount, true, chipIds, 5);
				for (int i = 0; i < chipStackCount; i++) {
					chipBitmap = BitmapLoader.getInstance().getBitmap(chipIds[i],
							RoomConfig.CHIP_WIDTH, RoomConfig.CHIP_HEIGHT);
					if (chipBitmap != null && !chipBitmap.isRecycled()) {
						canvas.drawBitmap(chipBitmap,
								RoomLayout.getBetX(localSeatId),
								RoomLayout.getBetY(localSeatId)
										- RoomConfig.CHIP_STACK_STEP * i, null);
					}
				}
				// The bet paint is applied before measuring, so the width matches the size the
				// text is drawn at.
				MoneyFormatter.applyBetPaint(paint);
				// 画下注额度
				int textWidth = (int) paint.measureText(currentRoundBet);
				// On seats 0 to 4 the amount ends one gap to the left of the stack; on the other
				// seats it starts one gap past the chip's right edge. A width of -1 makes
				// drawFittedText draw at x with no fitting.
				drawFittedText(canvas, currentRoundBet, localSeatId <= 4 ? RoomLayout
						.getBetX(localSeatId) - textWidth- RoomLayout.getBetTextGap()
						: RoomLayout.getBetX(localSeatId) + RoomConfig.CHIP_WIDTH + RoomLayout.getBetTextGap(),
						RoomLayout.getBetY(localSeatId) + RoomLayout.getBetTextOffsetY(), -1, paint);
			}
			// 21: 淘汰
			if (playerState == 21) {
				// In a match room, local seat 5 gets the larger badge, placed 55 scaled units down
				// instead of 41.
				if(MatchDataManager.getInstance().isMatchRoom()&&localSeatId==5){
					if(outBitmapLarge != null && !outBitmapLarge.isRecycled()){
						canvas.drawBitmap(outBitmapLarge,RoomLayout.getSeatX(localSeatId)+ScreenScale.scaleX(8),RoomLayout.getSeatY(localSeatId)+ScreenScale.scaleY(55),
								paint);
					}
				}else{
					if(outBitmap != null && !outBitmap.isRecycled()){
						canvas.drawBitmap(outBitmap,RoomLayout.getSeatX(localSeatId)+ScreenScale.scaleX(8),RoomLayout.getSeatY(localSeatId)+ScreenScale.scaleY(41),
								paint);
					}
				}
			}
			// 画庄家
			if (isDealer && !WinnerAnimation.isPlaying) {
				// The hat is not drawn while WinnerAnimation.isPlaying is set.
				Bitmap dealar = BitmapLoader.getInstance().getBitmap(R.drawable.winner_hat,
						RoomConfig.HAT_WIDTH, RoomConfig.HAT_HEIGHT);
				// Reset so that the hat is drawn without the dim or text settings left on the
				// paint.
				paint.reset();
				// In a match room, a seat that maps to local seat 5 uses fixed offsets of -2 and
				// -9 instead of the RoomLayout hat offsets.
				if (MatchDataManager.getInstance().toLocalSeat(seatIndex) == 5 && MatchDataManager.getInstance().isMatchRoom()) {
					canvas.drawBitmap(dealar, RoomLayout.getSeatX(localSeatId)
							- ScreenScale.scaleX(2), RoomLayout.getSeatY(localSeatId)
							- ScreenScale.scaleY(9), paint);
				}else{
					canvas.drawBitmap(dealar, RoomLayout.getSeatX(localSeatId)
							+ RoomLayout.getHatOffsetX(), RoomLayout.getSeatY(localSeatId)
							+ RoomLayout.getHatOffsetY(), paint);
				}
				
			}
		}

	}

	/**
	 * 指定字符串显示格式,超出宽度时截断并加".."
	 * 
	 * @param canvas
	 * @param text
	 * @param x
	 * @param y
	 * @param containerWidth
	 * @param paint
	 */
	private void drawFittedText(Canvas canvas, String text, int x, int y,
			int containerWidth, Paint paint) {
		// A positive width fits the text into containerWidth - TEXT_MARGIN, starting TEXT_PADDING
		// in from x.
		if (containerWidth > 0) {
			x += RoomConfig.TEXT_PADDING;
			int maxTextWidth = containerWidth - RoomConfig.TEXT_MARGIN;
			int textLength = (int) paint.measureText(text);
			if (textLength > maxTextWidth) {
				int measureChars = 0;
				
				// breakText counts how many characters fit in the usable width less one padding;
				// the cut text gets ".." and is drawn at x, not centered.
				measureChars = paint.breakText(text, true, maxTextWidth
						- RoomConfig.TEXT_PADDING, null);
				
				// The min with text.length() keeps substring in bounds.
				canvas.drawText(
						text.substring(
								0,
								(measureChars > text.length() ? text.length()
										: measureChars)) + "..", x, y, paint);
			} else {
				// Centered in the usable width: text 40px narrower than maxTextWidth starts 20px
				// right of the padded x.
				canvas.drawText(text,
						(maxTextWidth - textLength) / 2 + x, y, paint);
			}
		} else {
			// A width of zero or less draws the text unchanged at x.
			canvas.drawText(text, x, y, paint);
		}
	}

	/**
	 * Draws the self or the regular background at the seat's origin, and skips it if the chosen
	 * bitmap is missing or recycled.
	 */
	private void drawSeatBackground(boolean isSelf, Canvas canvas,
			int localSeatId, Paint paint) {
		if (isSelf) {
			if (selfSeatBitmap != null && !selfSeatBitmap.isRecycled()) {
				canvas.drawBitmap(selfSeatBitmap, RoomLayout
						.getSeatX(localSeatId), RoomLayout.getSeatY(localSeatId),
						paint);
			}
		} else {
			if (seatBitmap != null && !seatBitmap.isRecycled()) {
				canvas.drawBitmap(seatBitmap, RoomLayout
						.getSeatX(localSeatId), RoomLayout.getSeatY(localSeatId),
						paint);
			}
		}
	}

	private void drawAvatar(boolean isSelf, Canvas canvas, Bitmap avatar,
			int x, int y, int playerState, Paint paint) {
		// The avatar is inset 2 scaled units into the seat (4 for the self seat) and scaled into
		// an AVATAR_SIZE square.
		int left = x + ScreenScale.scaleUniform(2);
		int top = y + ScreenScale.scaleUniform(2);
		if (isSelf) {
			left = x + ScreenScale.scaleUniform(4);
			top = y + ScreenScale.scaleUniform(4);
		}
		int right = left + RoomLayout.AVATAR_SIZE;
		int bottom = top + RoomLayout.AVATAR_SIZE;
		Rect avatarRect = DrawUtil.getRect();
		avatarRect.set(left, top, right, bottom);

		if (avatar != null && !avatar.isRecycled()) {
			// 离开座位时头像置灰
			if (playerState == 23) {
				paint.setColorFilter(DrawUtil.getGrayColorFilter());
			}
			canvas.drawBitmap(avatar, null, avatarRect, paint);
			// Clears the gray filter so the shared paint does not carry it into later steps.
			paint.setColorFilter(null);
		}
		// 绘制状态框
		if (isSelf) {
			// The state frame is drawn with a null paint, so dimming does not apply to it; it is
			// offset 3 scaled units for the self seat and 1 for others.
			canvas.drawBitmap(stateBitmap,
					x + ScreenScale.scaleUniform(3),
					y + RoomLayout.STATE_OFFSET_Y, null);
		} else {
			canvas.drawBitmap(stateBitmap,
					x + ScreenScale.scaleUniform(1),
					y + RoomLayout.STATE_OFFSET_Y, null);
		}
	}

	/**
	 * States 2, 21, 0 and 23 get dim paint; all other states leave the paint as it is.
	 */
	private void applyHighlightPaint(int playerState, Paint paint) {
		if (playerState == 2
				|| playerState == 21
				|| playerState == 0
				|| playerState == 23) {
			MoneyFormatter.applyDimPaint(paint);
		}
	}

	/**
	 * 设置画钱的画笔的颜色、粗体、抗锯齿和字体大小
	 * 
	 * @param paint
	 */
	private void setDrawMoneyPaint(Paint paint) {
		paint.setColor(Color.parseColor("#ffbc48"));
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setTextSize(ScreenScale.scaleX(16));
	}

	/**
	 * 初始化数据
	 * 
	 */
	public void init() {
		// Loads every seat bitmap at its layout size; match_out is loaded twice, at the normal and
		// the large elimination size.
		seatBitmap = BitmapLoader.getInstance().getBitmap(R.drawable.userseat,
				RoomLayout.getSeatWidth(), RoomLayout.getSeatHeight());
		selfSeatBitmap = BitmapLoader.getInstance().getBitmap(R.drawable.selfseat,
				RoomLayout.SELF_SEAT_WIDTH, RoomLayout.SELF_SEAT_HEIGHT);
		stateBitmap = BitmapLoader.getInstance().getBitmap(R.drawable.user_state,
				RoomLayout.STATE_WIDTH, RoomLayout.STATE_HEIGHT);
		outBitmap = BitmapLoader.getInstance().getBitmap(R.drawable.match_out, ScreenScale.scaleX(76), ScreenScale.scaleY(45));
		outBitmapLarge = BitmapLoader.getInstance().getBitmap(R.drawable.match_out, ScreenScale.scaleX(90), ScreenScale.scaleY(59));
		
	}

	/**
	 * 绘制每个用户界面
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.TRANSPARENT);
		// Match rooms and match modes above 0 go through local-seat mapping; the else branch is a
		// normal table.
		if (MatchDataManager.getInstance().isMatchRoom()
				|| GameData.getInstance().getMatchMode() > 0) {

			// Nothing is drawn until the match seat map is ready.
			if (MatchDataManager.getInstance().isSeatMapReady()) {
				userInfo = GameDataManager.getInstance().getUserAt(seatIndex);
				isSelf = MttRankEntry.isSelf(userInfo);
				// When the user type is 2 and the view mode is 0, only the player's own seat is
				// drawn.
				if ((PlayerData.getInstance().getUserType() == 2)
						&& GameData.getInstance().getViewMode() == 0 && !isSelf) {
					return;
				}
				if (userInfo == null) {
					return;
				}
				// Copies all fields while holding the entry's lock, so they form one consistent
				// snapshot; drawing happens after the lock is released.
				synchronized (userInfo) {
					state = userInfo.getState();
					chipCount = userInfo.getBetChips();
					if (chipCount > 0) {
						betText = userInfo.getBetText();
					}
					if (userInfo.getDealerFlag() == 1) {
						isDealer = true;
					} else {
						isDealer = false;
					}
					name = userInfo.getName();
					chipsText = userInfo.getChipsText();
					avatar = userInfo.getIcon();
				}
				// Converts the table seat index into the local seat used for RoomLayout positions.
				int newSeatIndex = MatchDataManager.getInstance()
						.toLocalSeat(seatIndex);
				drawUserSeat(canvas, newSeatIndex, isSelf, state, chipCount, name,
						chipsText, betText, avatar, isDealer);
			}
		} else { // 普通桌面
			// On a normal table, seatIndex is used directly as the layout seat.
			userInfo = GameDataManager.getInstance().getUserAt(seatIndex);
			isSelf = MttRankEntry.isSelf(userInfo);
			if ((PlayerData.getInstance().getUserType() == 2)
					&& GameData.getInstance().getViewMode() == 0 && !isSelf) {
				return;
			}
			// An empty seat (no entry) draws nothing.
			if (userInfo != null) {
				synchronized (userInfo) {
					state = userInfo.getState();
					chipCount = userInfo.getBetChips();
					if (chipCount > 0) {
						betText = userInfo.getBetText();
					}
					if (userInfo.getDealerFlag() == 1) {
						isDealer = true;
					} else {
						isDealer = false;
					}
					name = userInfo.getName();
					chipsText = userInfo.getChipsText();
					avatar = userInfo.getIcon();
				}
				drawUserSeat(canvas, seatIndex, isSelf, state, chipCount, name,
						chipsText, betText, avatar, isDealer);
			}
		}

	}

}
