/*
 * Prepares a bold red text paint sized through ScreenScale and stores a card type set by callers.
 * onDraw only calls View.onDraw.
 */
package com.lanveria.texaspoker.application.module.threecards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.config.ScreenScale;

public class ThreeCardsCardsAnimLayout extends View {

	private int cardType = 0;
	private static final String PLUS_SIGN = "+";
	Paint mPaint;

	public ThreeCardsCardsAnimLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setFakeBoldText(true);
		mPaint.setColor(Color.RED);
		// Text size is scaled from 48 by ScreenScale.scaleX, so it follows screen width.
		mPaint.setTextSize(ScreenScale.scaleX(48));
	}

	public ThreeCardsCardsAnimLayout(Context context) {
		super(context);
		init();
	}

	public void resetCardType() {
		cardType = 0;
	}

	public void setCardType(int type) {
		cardType = type;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void drawText(Canvas canvas) {
	}
}
