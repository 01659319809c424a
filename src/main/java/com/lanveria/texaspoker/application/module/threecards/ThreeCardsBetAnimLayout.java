/*
 * Draws a highlight frame for a bet area: a blinking ring of LED bitmaps, a green rectangle
 * outline, or both, chosen by mode. onDraw ends with invalidate, so the view keeps redrawing while
 * visible, and the LEDs swap colors whenever more than BLINK_INTERVAL_MS has passed. betType,
 * given by the owning bet view, changes how the ring is fitted to the view size.
 */
package com.lanveria.texaspoker.application.module.threecards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class ThreeCardsBetAnimLayout extends View {

	public static final int MODE_LED_AND_BORDER = 1;
	public static final int MODE_BORDER = 2;
	public static final int MODE_LED = 3;
	public static final int BLINK_INTERVAL_MS = 400;

	/**
	 * -1 makes the first drawLeds call toggle at once.
	 */
	private long lastBlinkTime = -1;
	private boolean lightOn = true;
	private Bitmap ledGreen;
	private Bitmap ledYellow;
	private int mode;
	private int betType;

	private void drawBorder(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#50ffa2"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		// Inset one scaled unit on the left, top and right and two at the bottom so the 2px stroke
		// stays inside the view.
		canvas.drawRect(
				new RectF(ScreenScale.scaleX(1), ScreenScale.scaleY(1), getWidth()
						- ScreenScale.scaleX(1), getHeight()
						- ScreenScale.scaleY(2)), paint);
	}

	private void drawLeds(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int ledSize = ledGreen.getWidth();
		// For betType 3 to 10, a side is rounded up to a whole number of LEDs when the remainder
		// is over half an LED: ledSize 20 and w 115 gives 15 > 10, so w becomes 120. Otherwise the
		// step is one pixel smaller than the bitmap, so neighbouring LEDs overlap.
		if (betType > 2 && betType < 11)
		// 这几种大小的下注区，led灯圈的画法比较特殊
		{
			if (w % ledSize > ledSize / 2)
				w = (w / ledSize + 1) * ledSize;
			if (h % ledSize > ledSize / 2)
				h = (h / ledSize + 1) * ledSize;
		} else {
			ledSize -= 1;
		}

		int intervalCountX = w / ledSize;
		int intervalCountY = h / ledSize;

		// Centers the ring in the leftover pixels: w 110 with step 20 gives extraX 5.
		int extraX = w % ledSize / 2;
		int extraY = h % ledSize / 2;
		long millis = SystemClock.elapsedRealtime();
		if (millis - lastBlinkTime > BLINK_INTERVAL_MS) {
			lastBlinkTime = millis;
			lightOn = !lightOn;
		}
		Bitmap rim = null;
		Bitmap light = null;

		// Swapping which bitmap fills the even and odd slots makes every LED change color on each
		// blink.
		if (lightOn) {
			rim = ledGreen;
			light = ledYellow;
		} else {
			rim = ledYellow;
			light = ledGreen;
		}

		// Each pass draws a pair on the top and bottom edges; w 120 with step 20 gives 6 slots and
		// 3 pairs, and an odd slot count leaves the last slot empty.
		for (int i = 0; i < intervalCountX / 2; i++) {
			canvas.drawBitmap(rim, i * 2 * ledSize + extraX, extraY, null);
			canvas.drawBitmap(light, (i * 2 + 1) * ledSize + extraX, extraY,
					null);
			canvas.drawBitmap(rim, i * 2 * ledSize + extraX, h - ledSize
					- extraY, null);
			canvas.drawBitmap(light, (i * 2 + 1) * ledSize + extraX, h
					- ledSize - extraY, null);

		}
		// The same pairing is used for the left and right edges.
		for (int i = 0; i < intervalCountY / 2; i++) {
			canvas.drawBitmap(rim, extraX, i * 2 * ledSize + extraY, null);
			canvas.drawBitmap(light, extraX, (i * 2 + 1) * ledSize + extraY,
					null);
			canvas.drawBitmap(rim, w - ledSize - extraX, i * 2 * ledSize
					+ extraY, null);
			canvas.drawBitmap(light, w - ledSize - extraX, (i * 2 + 1)
					* ledSize + extraY, null);
		}
	}

	public ThreeCardsBetAnimLayout(Context context, int betType) {
		super(context);
		init();
		this.betType = betType;
	}

	public ThreeCardsBetAnimLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ledGreen = BitmapLoader.getInstance().getBitmap(
				R.drawable.threecards_led_green);
		ledYellow = BitmapLoader.getInstance().getBitmap(
				R.drawable.threecards_led_yellow);
	}

	public void resetAnimation() {
		// -1 matches no mode, so onDraw draws nothing.
		mode = -1;
		invalidate();
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Border-only mode drops the background; the other modes use the LED background drawable.
		if (this.mode == MODE_BORDER)
			setBackgroundDrawable(null);
		else
			setBackgroundResource(R.drawable.threecards_led_bg);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mode == MODE_LED_AND_BORDER) {
			drawLeds(canvas);
			drawBorder(canvas);
		} else if (mode == MODE_BORDER) {
			drawBorder(canvas);
		} else if (mode == MODE_LED) {
			drawLeds(canvas);
		}
		invalidate();
	}

}
