/*
 * Draws a circular progress indicator: a ring in roundColor with a progress arc over it starting
 * at the top, plus the progress number centered in STROKE style, or a filled wedge in FILL style.
 * Colors, sizes, max, text visibility and style come from styleable attributes with defaults.
 * setProgress clamps its value to the range 0 to max and redraws through postInvalidate, while the
 * other setters store their value without redrawing. max and progress are read and written under
 * the view's lock.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class RoundProgressBar extends View {

	private Paint paint = new Paint();

	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;
	private static final int DEFAULT_MAX = 100;
	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor,
				Color.GREEN);
		textColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style1, 0);
		mTypedArray.recycle();
	}

	public int getCricleColor() {
		return roundColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The horizontal center serves both axes, so the drawing assumes the view is at least as
		// tall as it is wide. The radius keeps the stroke inside the edge: width 100 and
		// roundWidth 10 give center 50 and radius 45, the ring covering 40 to 50 px from the
		// center.
		int center = getWidth() / 2;
		int radius = (int) (center - roundWidth / 2);

		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, radius, paint);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		float txtWidth = paint.measureText(String.valueOf(progress));
		if (textIsDisplayable && style == STROKE) {
			// Centers the number horizontally; its baseline sits half the text size below the
			// center, raised by 3 scaled units.
			canvas.drawText(String.valueOf(progress),
					center - txtWidth / 2, center + textSize / 2
							- ScreenScale.scaleSize(3), paint);
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius);
		// negative sweep draws the arc counter-clockwise from the top
		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// Integer math: progress 25 of 100 sweeps -9000 / 100 = -90 degrees, a quarter turn,
			// while 1 of 7 truncates to -51. A max of 0 gives no sweep instead of dividing by
			// zero.
			canvas.drawArc(oval, -90, max == 0 ? 0 : progress * -360 / max, false, paint);
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// At zero progress no wedge is drawn.
			if (progress != 0)
				canvas.drawArc(oval, -90, max == 0 ? 0 : progress * -360 / max, true, paint);
			break;
		}
		}
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	/**
	 * Negative values fall back to 100; 0 is accepted and leaves the arc empty.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			max = DEFAULT_MAX;
		}
		this.max = max;
	}

	/**
	 * With max 100, -5 becomes 0 and 130 becomes 100. postInvalidate lets this be called off the
	 * UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
