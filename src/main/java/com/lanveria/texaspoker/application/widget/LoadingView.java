/*
 * Draws an animated loading indicator: a fixed icon with a rotating bitmap on top, an optional
 * message with trailing dots that grow in steps, and optional spade and club images that swing,
 * fall along a curve and fade out. Each onDraw first calls advanceFrame, which moves the angle,
 * dot counter, offsets and alpha forward, then schedules the next redraw, so the view keeps
 * redrawing itself while it is attached. onMeasure centres the icon and works out where the text
 * goes, below the icon or to its right. Constructors given attributes read the flags before init,
 * because init picks bitmap sizes and images from smallMode and transparentIcon.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.core.R;

/**
 * 加载等待动画
 */
public class LoadingView extends View {

	/**
	 * Base message; displayText adds the dots and is only replaced when mode hits 0, 10 or 20.
	 */
	private String text = "";
	private String displayText = "";
	private int textY;
	private int textX;
	private Bitmap fixedBitmap;
	private Bitmap rotateBitmap;
	private float textSize = 0;

	private int textColor = 0;

	/**
	 * Frame counter cycling 1..MODE_STEPS then 0, so it takes 31 values; it picks how many dots
	 * follow the text.
	 */
	private int mode = 1;
	/**
	 * Degrees of the rotating bitmap, advanced from elapsed time rather than frame count.
	 */
	private float angle = 0;
	/**
	 * Fly-card opacity, lowered 5 per frame; reaching 0 restarts the card motion.
	 */
	private int alpha = 255;
	private int iconSize;
	private int contentX;
	private int contentY;
	/**
	 * Half the fixed bitmap width, set in init; used to centre the icon and place the text.
	 */
	private int radius;
	private int centerX;
	private Paint mPaint;
	private int cardIndex;
	/**
	 * swing and fallStep fall by 2 and 1 per frame and are reset with alpha, so the cards repeat
	 * the same path.
	 */
	private int swing;
	private int fallStep;
	private int drawX, drawY;
	private Bitmap spadeBitmap;
	private Bitmap clubBitmap;

	public static final int STYLE_LIGHT = 0;
	public static final int STYLE_DARK = 1;

	private int textPosition = 0;

	private int offsetY;
	private int offsetZ;

	private PaintFlagsDrawFilter drawFilter;
	/**
	 * 上一次刷新的时间
	 */
	private long lastTime = -1;
	private Matrix matrix;

	/**
	 * Also the divisor of the falling-card curve.
	 */
	private static final int MODE_STEPS = 30;
	private static final float SCALE_HALF = 0.5f;
	/**
	 * 连续旋转周期
	 */
	private static final int ROTATE_PERIOD_MS = 1300;

	private int baseSize;

	private boolean running = true;
	private boolean showFlyCards = false;
	private boolean showText = true;

	private boolean transparentIcon = true;// 图标是透明还是实心
	private boolean smallMode = false;// 小图标模式，图标和字体一起变一小

	private boolean textOnRight = false;// 文字是否在右边

	private int unusedCounter;

	public LoadingView(Context context) {
		super(context);
		textColor = 0xFFCDD3DD;
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	/**
	 * Booleans are read before init() because init chooses bitmap size and images from smallMode
	 * and transparentIcon. init overwrites textSize, so an XML text size is applied again
	 * afterwards, but only when the attribute is really set. textPosition 1 puts text below, 0 to
	 * the right; other values leave textOnRight false.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingView);
		// Overwritten by init(); the hasValue check below restores an explicit value.
		textSize = a.getDimension(R.styleable.LoadingView_loadingTextSize,
				DisplayUtil.scaleX(22));
		showFlyCards = a.getBoolean(
				R.styleable.LoadingView_showFlyCards, false);
		showText = a.getBoolean(
				R.styleable.LoadingView_showText, true);
		smallMode = a.getBoolean(
				R.styleable.LoadingView_showSmallLoadingView, false);
		transparentIcon = a.getBoolean(
				R.styleable.LoadingView_iconTransparent, true);
		textPosition = a.getInt(
				R.styleable.LoadingView_textPositon, 1);
		if (textPosition == 1) {
			textOnRight = false;
		} else if (textPosition == 0) {
			textOnRight = true;
		}
		if (transparentIcon) {
			textColor = 0xFFCDD3DD;
		} else {
			textColor = 0xFF0084DC;
		}
		init();
		if (a.hasValue(R.styleable.LoadingView_loadingTextSize)) {
			textSize = a.getDimension(R.styleable.LoadingView_loadingTextSize,
					textSize);
		}
		a.recycle();
	}

	/**
	 * Places the bitmap at the target plus the swing offset: y moves by swing and x by its
	 * absolute value, so as swing goes negative the image drifts right and up. The rotation
	 * follows the spinner angle with a fixed offset, pivoting on a spade-sized centre whichever
	 * bitmap is passed.
	 */
	private void drawCardLeft(Canvas canvas, Bitmap bitmap, int toX, int toY) {
		matrix.reset();
		int addY = swing;
		int addX = Math.abs(swing);
		drawX = toX + addX;
		drawY = toY + addY;

		matrix.postTranslate(drawX, drawY);
		matrix.postRotate(angle + 57, drawX + spadeBitmap.getWidth() / 2, drawY
				+ spadeBitmap.getHeight() / 2);
		mPaint.setAlpha(alpha);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, mPaint);
		}
	}

	private void drawCardRight(Canvas canvas, Bitmap bitmap, int toX, int toY) {
		matrix.reset();

		int addX = Math.abs(swing);
		int addY = swing;
		drawX = toX + addX;
		drawY = toY + addY;

		matrix.postTranslate(drawX, drawY);
		matrix.postRotate(angle + 57, drawX + spadeBitmap.getWidth() / 2, drawY
				+ spadeBitmap.getHeight() / 2);
		mPaint.setAlpha(alpha);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, mPaint);
		}
	}

	private void drawCardCenter(Canvas canvas, Bitmap bitmap, int toX, int toY) {
		matrix.reset();

		int addX = Math.abs(swing);
		int addY = swing;
		drawX = toX + addX;
		drawY = toY + addY;

		matrix.postTranslate(drawX, drawY);
		matrix.postRotate(angle + 57, drawX + spadeBitmap.getWidth() / 2, drawY
				+ spadeBitmap.getHeight() / 2);
		mPaint.setAlpha(alpha);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, mPaint);
		}
	}

	/**
	 * 飘落的花色，沿抛物线移动
	 */
	private void drawCardFallLeft(Canvas canvas, Bitmap bitmap, int toX, int toY) {
		matrix.reset();
		int addX = fallStep;
		// Integer curve: at fallStep -10, addX is -10 and addY is -100/30 = -3; at -50, addX is
		// -50 and addY is -2500/30 = -83, so the image moves left and upward faster as it goes.
		int addY = -fallStep * fallStep / MODE_STEPS;
		drawX = toX + addX;
		drawY = toY + addY;

		matrix.postTranslate(drawX, drawY);
		matrix.postRotate(angle + 34, drawX + spadeBitmap.getWidth() / 2, drawY
				+ spadeBitmap.getHeight() / 2);
		mPaint.setAlpha(alpha);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, mPaint);
		}
	}

	private void drawCardFallRight(Canvas canvas, Bitmap bitmap, int toX,
			int toY) {
		matrix.reset();
		int addX = fallStep;
		int addY = -fallStep * fallStep / MODE_STEPS;
		drawX = toX + addX;
		drawY = toY + addY;

		matrix.postTranslate(drawX, drawY);
		matrix.postRotate(angle + 34, drawX + spadeBitmap.getWidth() / 2, drawY
				+ spadeBitmap.getHeight() / 2);
		mPaint.setAlpha(alpha);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, mPaint);
		}
	}

	private void drawCardFallCenter(Canvas canvas, Bitmap bitmap, int toX,
			int toY) {
		matrix.reset();
		int addX = fallStep;
		int addY = -fallStep * fallStep / MODE_STEPS;
		drawX = toX + addX;
		drawY = toY + addY;
		matrix.postTranslate(drawX, drawY);
		matrix.postRotate(angle + 34, drawX + spadeBitmap.getWidth() / 2, drawY
				+ spadeBitmap.getHeight() / 2);
		mPaint.setAlpha(alpha);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, mPaint);
		}
	}

	/**
	 * Builds the paint and matrix, picks icon and text size from smallMode (44 or 66 and 15 or 22,
	 * scaled), loads the light or deep icon pair at icon size and the suit images at half size.
	 * radius comes from the loaded fixed bitmap, and lastTime is set so the first frame's delta is
	 * short.
	 */
	private void init() {
		mPaint = new Paint();
		matrix = new Matrix();
		textSize = DisplayUtil.scaleX(22);
		if (smallMode) {
			iconSize = DisplayUtil.scaleX(44);
			textSize = DisplayUtil.scaleX(15);
		} else {
			iconSize = DisplayUtil.scaleX(66);
			textSize = DisplayUtil.scaleX(22);
		}
		baseSize = iconSize;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		if (transparentIcon) {
			fixedBitmap = BitmapLoader.getInstance().loadBitmap(
					R.drawable.loading_fixed_img, iconSize, iconSize);
			rotateBitmap = BitmapLoader.getInstance().loadBitmap(
					R.drawable.loading_rotate_img, iconSize, iconSize);
		} else {
			fixedBitmap = BitmapLoader.getInstance().loadBitmap(
					R.drawable.loading_fixed_deep_img, iconSize, iconSize);
			rotateBitmap = BitmapLoader.getInstance().loadBitmap(
					R.drawable.loading_rotate_deep_img, iconSize, iconSize);
		}
		spadeBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.loading_spade, iconSize / 2, iconSize / 2);
		clubBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.loading_club, iconSize / 2, iconSize / 2);
		radius = fixedBitmap.getWidth() / 2;
		lastTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 释放图片资源
	 */
	private void recycle() {
		Logger.log("good", "加载框释放");
		running = false;
		if (fixedBitmap != null && !fixedBitmap.isRecycled()) {

			fixedBitmap.recycle();
			fixedBitmap = null;

		}
		if (rotateBitmap != null && !rotateBitmap.isRecycled()) {

			rotateBitmap.recycle();
			rotateBitmap = null;

		}
		if (spadeBitmap != null && !spadeBitmap.isRecycled()) {

			spadeBitmap.recycle();
			spadeBitmap = null;

		}
		if (clubBitmap != null && clubBitmap.isRecycled()) {

			clubBitmap.recycle();
			clubBitmap = null;
		}
	}

	public Bitmap getFixedBitmap() {
		return fixedBitmap;
	}

	public Bitmap getRotateBitmap() {
		return rotateBitmap;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextPosition() {
		return textPosition;
	}

	public boolean isTransparentIcon() {
		return transparentIcon;
	}

	public Bitmap getSpadeBitmap() {
		return spadeBitmap;
	}

	public Bitmap getClubBitmap() {
		return clubBitmap;
	}

	public String getText() {
		return text;
	}

	public boolean isShowFlyCards() {
		return showFlyCards;
	}

	public boolean isShowText() {
		return showText;
	}

	/**
	 * Moves the animation by the time since the last frame. The angle uses long integer maths: a
	 * delta of 30 ms adds 10800/1300 = 8 degrees. Alpha goes from 255 to 0 in 51 frames; on that
	 * frame it is set back to 255 and all offsets to 0, so fallStep seen by drawing runs from -1
	 * to -50 and back to 0.
	 */
	public boolean advanceFrame(long time) {
		long delta = time - lastTime;
		angle += 360 * delta / ROTATE_PERIOD_MS;
		// Subtracts one turn only, enough while a frame lasts under one period.
		if (angle > 360) {
			angle -= 360;
		}
		if (this.mode < MODE_STEPS) {
			mode++;
		} else {
			mode = 0;
		}
		fallStep--;
		offsetY -= 2;
		offsetZ -= 3;
		swing -= 2;
		alpha -= 5;

		if (alpha < 0) {
			alpha = 0;
		} else if (alpha == 0) {// 透明度为0时将所有偏移重置
			alpha = 255;
			fallStep = 0;
			offsetY = 0;
			offsetZ = 0;
			swing = 0;
		}

		// Targets one frame about every 30 ms: a 12 ms delta waits 18 ms, a 40 ms delta redraws at
		// once.
		long to = 30 - delta;
		postInvalidateDelayed(to >= 0 ? to : 0);
		this.lastTime = time;
		return true;
	}

	public void setTransparentIcon(boolean transparentIcon) {
		this.transparentIcon = transparentIcon;
	}

	public void setShowFlyCards(boolean showFlyCards) {
		this.showFlyCards = showFlyCards;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	/**
	 * Does not request layout, so the text x worked out in onMeasure stays as it was; setMessage
	 * adds that step.
	 */
	public void setLoadingText(String text) {
		this.text = text;
		mPaint.setTextSize(textSize);
	}

	/** Same as setLoadingText; the activity centre calls it by this name. */
	public void setMessage(String text) {
		setLoadingText(text);
		requestLayout();
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextPosition(int textPosition) {
		this.textPosition = textPosition;
	}

	/**
	 * Order matters: fixed icon first, then text, then the rotating bitmap over the icon, then the
	 * cards on top. Because mode starts at 1 and displayText at empty, no text shows until mode
	 * first reaches 10; after that "." covers modes 0-9, ".." 10-19 and "..." 20-30.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		advanceFrame(SystemClock.elapsedRealtime());
		mPaint.reset();
		canvas.setDrawFilter(drawFilter);
		if (fixedBitmap != null && !fixedBitmap.isRecycled()) {
			canvas.drawBitmap(fixedBitmap, contentX, contentY, mPaint);
		}
		if (showText && text.length() > 0) {
			mPaint.reset();
			mPaint.setTextSize(textSize);
			mPaint.setColor(textColor);
			if (mode == 0) {
				displayText = text + ".";
			} else if (mode == 10) {
				displayText = text + "..";
			} else if (mode == 20) {
				displayText = text + "...";
			}
			if (textOnRight) {
				// Right-hand text starts 20 scaled pixels past the icon's right edge, with its
				// baseline 10 scaled pixels below the icon's middle.
				canvas.drawText(displayText, contentX + radius * 2
						+ DisplayUtil.scaleX(20), contentY + radius
						+ DisplayUtil.scaleY(10), mPaint);
			} else {
				canvas.drawText(displayText, textX, textY, mPaint);
			}
		}
		mPaint.reset();
		matrix.reset();
		// Translate first, then rotate about the bitmap's centre at its drawn position, so it
		// spins in place over the fixed icon.
		matrix.postTranslate(contentX, contentY);
		if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
			matrix.postRotate(angle, contentX + rotateBitmap.getWidth() / 2,
					contentY + rotateBitmap.getHeight() / 2);
			canvas.drawBitmap(rotateBitmap, matrix, mPaint);
		}
		if (showFlyCards) {
			// Two swinging suits start above and right of the icon; three falling suits start
			// below, above and left of it.
			drawCardLeft(canvas, spadeBitmap, contentX, contentY - radius);// 左边黑桃
			drawCardLeft(canvas, clubBitmap, contentX + radius * 2, contentY);// 右边梅花
			drawCardFallLeft(canvas, clubBitmap, contentX, contentY + radius
					* 2);// 中间梅花
			drawCardFallLeft(canvas, clubBitmap, contentX, contentY - radius);
			drawCardFallLeft(canvas, spadeBitmap, contentX - radius, contentY
					+ radius);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// contentX and contentY are the icon's top-left corner, so its centre sits at the view's
		// centre; text baseline goes 35 scaled pixels below the icon.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentX = getMeasuredWidth() / 2 - radius;
		contentY = getMeasuredHeight() / 2 - radius;

		centerX = getMeasuredWidth() / 2 - radius;
		textY = getMeasuredHeight() / 2 + radius + DisplayUtil.scaleY(35);

		mPaint.setTextSize(textSize);
		mPaint.setColor(textColor);
		// 设置调整文字的位置
		if (text.length() == 0 || text.equals("")) {
			return;
		} else {
			if (!textOnRight) {
				textX = centerX;
				if (mPaint.measureText(text) > radius * 2) {
					// Centres the text under the icon centre: width 400 and radius 33 give centerX
					// 167; text 120 wide gives textX 167 - 60 + 33 = 140, so it spans 140..260
					// around 200.
					textX = centerX - (int) mPaint.measureText(text) / 2
							+ radius;
				} else {
					textX = centerX + radius
							- (int) mPaint.measureText(text) / 2;
				}
			} else {
				// Shifts the icon left by half of the text width plus the gap. This
				// centres the icon and the text on its right as one group.
				contentX -= ((int) mPaint.measureText(text) + DisplayUtil
						.scaleX(20)) / 2;
			}
		}
	}

	public void setFixedBitmap(Bitmap fixedBitmap) {
		this.fixedBitmap = fixedBitmap;
	}

	/**
	 * Resolves the string through the application context, then sets the paint size like
	 * setLoadingText.
	 */
	public void setText(int resid) {
		this.text = LanveriaApp.getApplication().getString(resid);
		mPaint.setTextSize(textSize);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setRotateBitmap(Bitmap rotateBitmap) {
		this.rotateBitmap = rotateBitmap;
	}

	public void setSpadeBitmap(Bitmap spadeBitmap) {
		this.spadeBitmap = spadeBitmap;
	}

	public void setClubBitmap(Bitmap clubBitmap) {
		this.clubBitmap = clubBitmap;
	}

}
