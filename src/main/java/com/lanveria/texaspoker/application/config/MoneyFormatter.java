package com.lanveria.texaspoker.application.config;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * Money text of the table and the paints and state texts of the seats.
 * Player states: 0 waiting, 1 playing, 2 fold, 3 check, 4 call, 5 raise, 6 all in, 7 small
 * blind, 8 big blind, 21 out of the match, 22 seated (name shown), 23 away, 24 acted (shown
 * while the others' actions are hidden).
 */
public class MoneyFormatter {

	public static String format(long money) {
		return AmountFormatter.format(money);
	}

	/** Betting actions, which are hidden while a round's actions are masked. */
	public static boolean isMaskableState(int state) {
		return state >= 3 && state <= 6;
	}

	public static String getStateText(int state) {
		int id;
		switch (state) {
		case 0: id = R.string.state_wait; break;
		case 1: id = R.string.state_play; break;
		case 2: id = R.string.state_fold; break;
		case 3: id = R.string.state_check; break;
		case 4: id = R.string.state_call; break;
		case 5: id = R.string.state_raise; break;
		case 6: id = R.string.state_allin; break;
		case 7: id = R.string.state_small_blind; break;
		case 8: id = R.string.state_big_blind; break;
		case 21: id = R.string.state_out; break;
		case 23: id = R.string.state_leave; break;
		case 24: id = R.string.state_acted; break;
		default: return "";
		}
		return LanveriaApp.getApplication().getString(id);
	}

	private static void base(Paint paint, int color, int size, boolean bold) {
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setTextSize(ScreenScale.scaleX(size));
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	/** State text colour: actions yellow, all in red, others white. */
	public static void applyStatePaint(int state, Paint paint) {
		int color;
		if (state == 6)
			color = Color.rgb(255, 80, 60);
		else if (state >= 3 && state <= 8)
			color = Color.rgb(255, 210, 0);
		else
			color = Color.WHITE;
		base(paint, color, 20, true);
	}

	public static void applyNamePaint(Paint paint) {
		base(paint, Color.WHITE, 20, false);
	}

	public static void applyBetPaint(Paint paint) {
		base(paint, Color.rgb(255, 210, 0), 20, true);
	}

	/** Dims seats of players not in the hand. */
	public static void applyDimPaint(Paint paint) {
		paint.setAlpha(128);
	}

	public static void applyCardPaint(Paint paint) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	public static void setTextPaint(Paint paint) {
		base(paint, Color.WHITE, 23, true);
	}
}
