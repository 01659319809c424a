/*
 * Builds speech-bubble hint bitmaps from a stretched background plus a scaled arrow and posts them
 * as HintAnimation or TextAnimation objects on the MessageBus singleton. composeBitmap enlarges
 * the background by the arrow's thickness and places both images according to a START_* code.
 * showHint sizes the bubble with measureHint, draws the text onto it and places it by
 * StartPosition. showRewardHint instead uses fixed sizes and positions for each type and hands
 * string arrays to HintAnimation. formatCount turns reward amounts into short strings with K, M or
 * B suffixes.
 */
package com.dorraro.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.utils.BitmapCache;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.TipsTextDrawer;
import com.lanveria.message.MessageManager;
import com.dorraro.animation.HintAnimation;
import com.dorraro.animation.TextAnimation;
import com.dorraro.message.CountTracker;
import com.dorraro.message.MessageBus;
import com.dorraro.message.RoomStatus;

public class RoomHint {

	/**
	 * Only composeBitmap reads these codes. showHint maps rightTop and RightBottom to
	 * START_RIGHT_TOP and LeftBottom to START_RIGHT_BOTTOM, and draws no arrow for LeftTop.
	 */
	public static final int START_LEFT_TOP = 1;
	public static final int START_LEFT_BOTTOM = 2;
	public static final int START_RIGHT_TOP = 3;
	public static final int START_RIGHT_BOTTOM = 4;

	public enum StartPosition {
		LeftTop,
		LeftBottom,
		rightTop,
		RightBottom
	}

	/**
	 * 返回提示背景和箭头合成后的bitmap，type决定箭头的位置
	 * */
	private static Bitmap composeBitmap(Bitmap head, Bitmap tips, int bottom, int type, int alignX) {
		// bottom is the arrow's thickness: the two TOP codes add it to the width and the two
		// BOTTOM codes add it to the height, while alignX offsets the arrow along the other axis.
		// Example: a 230×80 body with bottom 11, START_RIGHT_BOTTOM and alignX 170 gives a 230×91
		// bitmap, with the body at (0,0) and the arrow at (170,77), overlapping the body's last 3
		// rows. Any other type adds no space and draws both images at the origin.
		int width = head.getWidth();
		int height = head.getHeight();

		int compose_width = width;
		int compose_height = height;
		int head_x = 0;
		int head_y = 0;

		int tips_x = 0;
		int tips_y = 0;

		if (type == START_LEFT_TOP || type == START_RIGHT_TOP) {
			compose_width += bottom;
		} else if (type == START_LEFT_BOTTOM || type == START_RIGHT_BOTTOM) {
			compose_height += bottom;
		}

		// ARGB_4444 keeps an alpha channel, which the arrow strip next to the body needs.
		Bitmap compose = Bitmap.createBitmap(compose_width, compose_height,
				Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(compose);

		if (type == START_LEFT_TOP) {
			head_x = bottom;
			tips_y = alignX;
		} else if (type == START_LEFT_BOTTOM) {
			tips_x = alignX;
			head_y = bottom;
		} else if (type == START_RIGHT_TOP) {
			tips_x = width - 3;
			tips_y = alignX;
		} else if (type == START_RIGHT_BOTTOM) {
			tips_y = height - 3;
			tips_x = alignX;
		}

		canvas.drawBitmap(head, head_x, head_y, null);
		canvas.drawBitmap(tips, tips_x, tips_y, null);

		return compose;
	}

	/**
	 * x and y are the anchor point; the right and bottom positions subtract the bubble's measured
	 * width or height so the bubble lies on the other side of the anchor. In every case the
	 * animation gets degree 180 and a scaled tail of 16.
	 */
	public static void showHint(Context context, String msg, StartPosition start, int x, int y) {
		BitmapCache cache = BitmapCache.getInstance();

		int msg_width = measureHint(context, msg)[0];
		int msg_height = measureHint(context, msg)[1];

		int y_tip;

		int x_head;
		int y_head;

		int degree = 0;
		int tail_y = DimenUtil.scaleX(16);

		Bitmap body = cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, msg_width, msg_height);

		switch (start) {
		// No arrow is composed here: the text is drawn straight onto the stretched background and
		// the bubble is placed with its top-left corner at the anchor.
		case LeftTop:
			degree = 180;
			Bitmap compose1 = body;

			Canvas canvas = new Canvas();
			canvas.setBitmap(compose1);

			TipsTextDrawer tipsExtends = new TipsTextDrawer();
			tipsExtends.drawText(canvas, canvas.getWidth(), msg);
			MessageBus.getInstance().post(new HintAnimation(x, y, compose1, degree, tail_y));
			break;
		case rightTop:
			x_head = DimenUtil.scaleX(11);
			y_head = DimenUtil.scaleX(24);
			y_tip = DimenUtil.scaleX(15);
			degree = 180;

			Bitmap head = cache.getScaledBitmap(R.drawable.turn_over_card_tips_right_arrow, x_head, y_head);
			Bitmap compose2 = composeBitmap(body, head, x_head, START_RIGHT_TOP, DimenUtil.scaleX(8));

			Canvas canvas2 = new Canvas();
			canvas2.setBitmap(compose2);

			tipsExtends = new TipsTextDrawer();
			// The text width is cut by a scaled 15 so the text stays off the arrow strip that
			// composeBitmap adds on the right.
			tipsExtends.drawText(canvas2, canvas2.getWidth() - y_tip, msg);

			MessageBus.getInstance().post(new HintAnimation(x - msg_width, y , compose2, degree, tail_y));
			break;
		// Uses the top-arrow image, 24×11 scaled, with START_RIGHT_BOTTOM, so the arrow sits in an
		// extra strip below the body at a scaled 10 from the left; shifting y by msg_height puts
		// the body above the anchor.
		case LeftBottom:
			x_head = DimenUtil.scaleX(24);
			y_head = DimenUtil.scaleY(11);

			degree = 180;

			Bitmap head2 = cache.getScaledBitmap(
					R.drawable.turn_over_card_tips_top_arrow, x_head, y_head);
			Bitmap compose3 = composeBitmap(body, head2, DimenUtil.scaleX(11), START_RIGHT_BOTTOM, DimenUtil.scaleX(10));

			Canvas canvas3 = new Canvas();
			canvas3.setBitmap(compose3);

			tipsExtends = new TipsTextDrawer();
			tipsExtends.drawText(canvas3, canvas3.getWidth(),  msg);

			MessageBus.getInstance().post(
					new HintAnimation(x, y - msg_height, compose3, degree, tail_y));
			break;
		// Uses START_RIGHT_TOP with the right arrow image. Both x and y are shifted, so the bubble
		// sits up and to the left of the point.
		case RightBottom:
			x_head = DimenUtil.scaleX(11);
			y_head = DimenUtil.scaleX(24);

			degree = 180;

			Bitmap head3 = cache.getScaledBitmap(R.drawable.turn_over_card_tips_right_arrow, x_head, y_head);
			Bitmap compose4 = composeBitmap(body, head3, DimenUtil.scaleX(11), START_RIGHT_TOP, DimenUtil.scaleY(18));

			Canvas canvas4 = new Canvas();
			canvas4.setBitmap(compose4);

			tipsExtends = new TipsTextDrawer();
			tipsExtends.drawText(canvas4, canvas4.getWidth(), msg);

			MessageBus.getInstance().post(new HintAnimation(x - msg_width, y - msg_height, compose4, degree, tail_y));
			break;
		}
	}
	
	/**
	 * Truncates toward zero, then adds one when the fraction is at least one half: 12.5 gives 13
	 * and 12.4 gives 12. Only positive values reach it from formatCount.
	 */
	private static int roundHalfUp(float value){
		int i = (int)value;
		if(value - 0.5 >= i){
			i++;
		}
		return i;
	}
	
	/**
	 * Only amounts below 10000 keep the "$" prefix, because the other branches replace count. For
	 * example 9999 gives "$9999", 12500 gives 12.5 and then "13K", and 25000000 gives "25M". Zero,
	 * negative amounts and amounts of 10^13 or more give "$" alone.
	 */
	private static String  formatCount(long n)
	{
		String count = "$";
		if( n>0 && n<10000 )
			count = count + n;
		else if( n>=10000 && n<10000000 )
			count = roundHalfUp(n/1000.0f)+"K";
		else if( n>=10000000 && n<10000000000L )
			count = roundHalfUp(n/1000000.0f)+"M";
		else if( n>=10000000000L && n<10000000000000L )
			count = roundHalfUp(n/1000000000.0f)+"B";
		
		
		return count;
	}
	
	/**
	 * The anchor is a scaled 20 from the left, and 220 down in landscape or 560 in portrait;
	 * LeftBottom places the bubble above it.
	 */
	public static void showDefaultHint(Context context) {

		int x = 0;
		int y = 0;
		
		x = DimenUtil.scaleX(20);
		
		if (!LanveriaApp.getInstance().isPortraitMode()) {
			y = DimenUtil.scaleY(220);
		} else {
			y = DimenUtil.scaleY(560);
		}
		
		String msg = LanveriaApp.getInstance().getString(R.string.room_noshow_guess_cards_tips);
		showHint(context, msg, StartPosition.LeftBottom, x, y);
	}

	/**
	 * Does nothing unless the room level is at least 1, the app is in landscape, either reward
	 * flag equals 1 and rewardTipsEnabled equals 1. A null RoomStatus counts as level 0 and so
	 * shows nothing.
	 */
	public static void showRewardHint(int type) {
		final RoomStatus roomstatus = RoomStatus.getInstance();
		long roomLevel = roomstatus != null ? roomstatus.getRoomLevel() : 0;
		if(roomLevel >= 1 && LanveriaApp.getInstance().isLandscapeMode()
				&& (CountTracker.getInstance().rewardFlag == 1 || MessageManager.getInstance().getRewardFlag() == 1) && CountTracker.getInstance().rewardTipsEnabled == 1){
			Context context = LanveriaApp.getInstance();
			int x = 0;
			int y = 0;
			String[] msg = null;
			Bitmap body = null;
			BitmapCache cache = BitmapCache.getInstance();
			String count = null;
			// Types 1 to 3 put the top arrow in a strip under the body (START_RIGHT_BOTTOM), and
			// types 4 to 8 put the right arrow beside it (START_RIGHT_TOP). Type 2 splits on
			// whether the give-up reward is positive. Any other type still posts a HintAnimation,
			// with x and y at 0 and a null body and message.
			if(type == 1){
				x = DimenUtil.scaleX(180);
				y = DimenUtil.scaleY(332);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(230), DimenUtil.scaleX(80))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_top_arrow, DimenUtil.scaleX(24), DimenUtil.scaleX(11))
						,DimenUtil.scaleX(11), START_RIGHT_BOTTOM, DimenUtil.scaleX(170));
				msg = new String[]{context.getString(R.string.recharge_reward_giveup_tips0),
						context.getString(R.string.recharge_reward_giveup_tips1),
						context.getString(R.string.recharge_reward_giveup_tips2)};
			}else if(type == 2 && CountTracker.getInstance().getGiveUpReward() <= 0){
				x = DimenUtil.scaleX(500);
				y = DimenUtil.scaleY(332);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(250), DimenUtil.scaleX(80))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_top_arrow, DimenUtil.scaleX(24), DimenUtil.scaleX(11))
						,DimenUtil.scaleX(11), START_RIGHT_BOTTOM, DimenUtil.scaleX(50));
				msg = new String[]{context.getString(R.string.recharge_reward_giveup_tips3),
						context.getString(R.string.recharge_reward_giveup_tips4),
						context.getString(R.string.recharge_reward_giveup_tips5)};
			}else if(type == 2 && CountTracker.getInstance().getGiveUpReward() > 0){
				x = DimenUtil.scaleX(500);
				y = DimenUtil.scaleY(332);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(250), DimenUtil.scaleX(80))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_top_arrow, DimenUtil.scaleX(24), DimenUtil.scaleX(11))
						,DimenUtil.scaleX(11), START_RIGHT_BOTTOM, DimenUtil.scaleX(50));
				// The formatted amount fills the first string's format slot; for example, a reward
				// of 25000 inserts "25K".
				count = formatCount(CountTracker.getInstance().getGiveUpReward());
				msg = new String[]{String.format(context.getString(R.string.recharge_reward_giveup_tips6),count),
						context.getString(R.string.recharge_reward_giveup_tips7),
						context.getString(R.string.recharge_reward_giveup_tips8)};
			}else if(type == 3){
				x = DimenUtil.scaleX(600);
				y = DimenUtil.scaleY(352);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(160), DimenUtil.scaleX(60))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_top_arrow, DimenUtil.scaleX(24), DimenUtil.scaleX(11))
						,DimenUtil.scaleX(11), START_RIGHT_BOTTOM, DimenUtil.scaleX(80));
				msg = new String[]{context.getString(R.string.recharge_reward_giveup_tips9),
						context.getString(R.string.recharge_reward_giveup_tips10)};
			}else if(type == 4){
				x = DimenUtil.scaleX(135);
				y = DimenUtil.scaleY(300);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(210), DimenUtil.scaleX(60))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_right_arrow, DimenUtil.scaleX(11), DimenUtil.scaleX(24))
						,DimenUtil.scaleX(11), START_RIGHT_TOP, DimenUtil.scaleX(18));
				msg = new String[]{context.getString(R.string.recharge_reward_tips0),
						context.getString(R.string.recharge_reward_tips1)};
			}else if(type == 5){
				x = DimenUtil.scaleX(175);
				y = DimenUtil.scaleY(315);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(170), DimenUtil.scaleX(40))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_right_arrow, DimenUtil.scaleX(11), DimenUtil.scaleX(24))
						,DimenUtil.scaleX(11), START_RIGHT_TOP, DimenUtil.scaleX(8));
				count = formatCount(CountTracker.getInstance().getRechargeReward());
				// Type 5 shows a single line built from the recharge reward amount, formatted the
				// same way.
				msg = new String[]{String.format(context.getString(R.string.recharge_reward_tips7),count)};
			}else if(type == 6){
				x = DimenUtil.scaleX(135);
				y = DimenUtil.scaleY(300);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(210), DimenUtil.scaleX(60))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_right_arrow, DimenUtil.scaleX(11), DimenUtil.scaleX(24))
						,DimenUtil.scaleX(11), START_RIGHT_TOP, DimenUtil.scaleX(18));
				msg = new String[]{context.getString(R.string.recharge_reward_tips5),
						context.getString(R.string.recharge_reward_tips6)};
			}else if(type == 7){
				x = DimenUtil.scaleX(185);
				y = DimenUtil.scaleY(300);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(160), DimenUtil.scaleX(60))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_right_arrow, DimenUtil.scaleX(11), DimenUtil.scaleX(24))
						,DimenUtil.scaleX(11), START_RIGHT_TOP, DimenUtil.scaleX(18));
				msg = new String[]{context.getString(R.string.recharge_reward_tips3),
						context.getString(R.string.recharge_reward_tips4)};
			}else if(type == 8){
				x = DimenUtil.scaleX(135);
				y = DimenUtil.scaleY(315);
				body = composeBitmap( cache.getStretchedBitmap(R.drawable.turn_over_card_tips_bg, DimenUtil.scaleX(210), DimenUtil.scaleX(40))
						,cache.getScaledBitmap(R.drawable.turn_over_card_tips_right_arrow, DimenUtil.scaleX(11), DimenUtil.scaleX(24))
						,DimenUtil.scaleX(11), START_RIGHT_TOP, DimenUtil.scaleX(8));
				msg = new String[]{context.getString(R.string.recharge_reward_tips8)};
			}
			// Here the lines go to HintAnimation as an array instead of being drawn into the
			// bitmap as showHint does, with the same degree 180 and scaled tail of 16.
			MessageBus.getInstance().post(new HintAnimation(x, y, body, 180, msg, DimenUtil.scaleX(16)));
		}
	}

	/**
	 * 根据字符串的长度来恢复提示气泡的宽和高
	 * */
	public static int[] measureHint(Context context, String tips) {
		// The width is the text width measured with a new TextView's default paint, plus 2. Past a
		// scaled 200 the width is capped and the text wraps into rows of a scaled 25 each. Example
		// with unit scaling: a length of 450 gives width 200 and height (450 / 200 + 1) × 25 = 75,
		// while a length of 120 gives 120 × 25.
		TextView example_tips = new TextView(context);

		int size[] = new int[2];

		int len = (int) example_tips.getPaint().measureText(tips) + 2;

		int bg_width  = len;
		int bg_height = 0;

		if(bg_width > DimenUtil.scaleX(200)){
			bg_width = DimenUtil.scaleX(200);
			bg_height= (len / bg_width + 1) * DimenUtil.scaleY(25);
		}else{
			bg_height = DimenUtil.scaleY(25);
		}
		size[0] = bg_width;
		size[1] = bg_height;

		return size;
	}
	
	/**
	 * The position is fixed for each orientation; the portrait branch scales x with scaleY and y
	 * with scaleX.
	 */
	public static void showTextHint(Context context, String msg) {
		if (!LanveriaApp.getInstance().isPortraitMode()) {
			MessageBus.getInstance().post(new TextAnimation(msg, DimenUtil.scaleX(80), DimenUtil.scaleY(260)));
		} else {
			MessageBus.getInstance().post(new TextAnimation(msg, DimenUtil.scaleY(80), DimenUtil.scaleX(568)));
		}
	}
}
