/*
 * A slider for picking an amount between a minimum and a maximum. It draws a background track, the
 * filled part left of the thumb, the thumb, and a label bubble above the thumb that shows the
 * amount. Sizes and bitmaps come from XML attributes, and init derives every position from them,
 * centred in the view box. Touch drags move thumbX, and refreshMoney maps thumbX linearly onto the
 * money range, places the label and notifies the callback. setMoneyRange gives the amount its
 * range, and setCanSlide(false) pins the thumb to the right end and ignores touches.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.utils.MoneyUtils;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 游戏房间追加金额控件
 *
 */
public class AddMoneyView extends View {
	private static final int defaultBgResId = R.drawable.seekbar_no_check_postion; 
	private static final int defaultProgressResId = R.drawable.seekbar_check_postion; 
	private static final int defaultThumbResId = R.drawable.room_add_money_thumb;
	private Context mContext;
	private int mWidth = 0;//View的宽度
	private int mHeight = 0;//View的高度
	private int bgLeft = 0;//背景left
	private int bgTop = 0;//背景top
	private int thumbWidth = 0;//游标宽度
	private int thumbHeight = 0;//游标高度
	private int thumbY = 0;//游标位置
	/**
	 * This is the left edge of the thumb at its right limit, where the thumb ends flush with the
	 * end of the track.
	 */
	private int maxThumbX = 0;//游标最大X坐标
	private int thumbX = 0;//游标当前位置X坐标
	private int bgWidth = 0;//背景宽度
	private int bgHeight = 0;//背景高度
	private int bgResId = 0;//背景resid
	private int progressResId = 0;//进度resid
	private int thumbResId = 0;//游标resid
	int lastRawX;
	int lastRawY;
	private long minMoney = 0;//最小可追加金额
	private long maxMoney = 0;//最大可追加金额
	private long currentMoney = 0;//当前追加金额
	/**
	 * A percentage of the thumb's travel, 0 to 100, that init uses once to place the thumb.
	 */
	private int initialProgress = 0;//初始进度
	private boolean isInit = true;
	private Bitmap thumbBitmap;//游标图片
	private Bitmap progressBitmap;//已经选择区域图片
	private Bitmap bgBitmap;//未选择部分图片
	private boolean canSlide = true;//是否可以滑动
	
	private Bitmap textBgBitmap;
	private Paint textPaint;
	private Paint.FontMetrics fontMetrics;
	private int textY;
	private int textBgTop;
	private int textX;
	private MoneyUpdateCallback moneyCallback;

	public AddMoneyView(Context context) {
		this(context, null);
	}

	public AddMoneyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddMoneyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs,R.styleable.AddMoneyView);
		bgResId = mTypedArray.getResourceId(R.styleable.AddMoneyView_bgBmp, defaultBgResId);
		progressResId = mTypedArray.getResourceId(R.styleable.AddMoneyView_progressBmp, defaultProgressResId);
		thumbResId = mTypedArray.getResourceId(R.styleable.AddMoneyView_thumbBmp, defaultThumbResId);
		// The view box comes from attributes rather than from measuring. With mWidth 400 and
		// bgWidth 300, init puts bgLeft at 50; if the attributes are left out, both default to 0
		// and the offsets go negative.
		mWidth = (int) mTypedArray.getDimension(R.styleable.AddMoneyView_viewWidth, 0);
		mHeight = (int) mTypedArray.getDimension(R.styleable.AddMoneyView_viewHeight, 0);
		
		bgWidth = (int)mTypedArray.getDimension(R.styleable.AddMoneyView_bgWidth, 0);
		bgHeight = (int)mTypedArray.getDimension(R.styleable.AddMoneyView_bgHeight, 0);
		thumbWidth = (int)mTypedArray.getDimension(R.styleable.AddMoneyView_thumbWidth, 0);
		thumbHeight = (int)mTypedArray.getDimension(R.styleable.AddMoneyView_thumbHeight, 0);
		initialProgress = mTypedArray.getInt(R.styleable.AddMoneyView_currentProgress, 100);//初始位置
		mTypedArray.recycle();
		init();
	}
	/**
	 * 判断是否触摸在滑动区域内
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchInside(int x, int y) {
		// Horizontally the whole track counts, but vertically only the thumb's band from thumbY to
		// thumbY+thumbHeight counts.
		return x >= bgLeft && x <= bgLeft+bgWidth 
				&& y >= thumbY && y <= thumbY+thumbHeight;
	}
	
	private void refreshMoney() {
		// The thumb offset is mapped linearly over its travel. With bgLeft 50, bgWidth 300 and
		// thumbWidth 40, the travel is 260; thumbX 180 gives an offset of 130, and a range of
		// 100..1100 gives 100 + 130*1000/260 = 600. When the track and thumb widths are equal, the
		// long division throws ArithmeticException.
		currentMoney = minMoney + ((thumbX - bgLeft) * (maxMoney - minMoney))/(bgWidth - thumbWidth);
		// Centres the text in the bubble, whose left edge is thumbX. It measures the string from
		// MoneyUtils.formatMoney, while onDraw draws the string from AmountFormatter.formatAmount.
		textX = (int) (thumbX + (textBgBitmap.getWidth() -textPaint.measureText(MoneyUtils.formatMoney(currentMoney))) / 2);
		// This is the baseline that centres the text vertically in the bubble using the font
		// metrics (top is negative), raised by a further scaled 6.
		textY = (int) (textBgTop + (textBgBitmap.getHeight() - fontMetrics.bottom - fontMetrics.top)/2 - ScreenScale.scaleWidth(6));
		if (null != moneyCallback) {
			moneyCallback.onMoneyChanged(currentMoney);
		}
	}
	
	private void init() {
		progressBitmap = BitmapLoader.getInstance().loadBitmap(progressResId, bgWidth, bgHeight);
		bgBitmap = BitmapLoader.getInstance().loadBitmap(bgResId, bgWidth, bgHeight);
		thumbBitmap = BitmapLoader.getInstance().loadBitmap(thumbResId, thumbWidth, thumbHeight);
		// The bubble is a scaled 10 wider than the thumb and a scaled 58 tall, and is drawn with
		// its left edge at thumbX.
		textBgBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.room_add_money_text_bg, thumbWidth+ScreenScale.scaleWidth(10), ScreenScale.scaleHeight(58));
		
		bgLeft = (mWidth-bgWidth)/2;
		bgTop = (mHeight-bgHeight)/2;
		thumbY = bgTop+(bgHeight-thumbHeight)/2;
		maxThumbX = bgLeft+(bgWidth-thumbWidth);
		// 100 puts the thumb at maxThumbX and 50 puts it halfway along its travel.
		thumbX = (int) (bgLeft + (bgWidth-thumbWidth)*initialProgress/100.0f);
		textBgTop = bgTop - textBgBitmap.getHeight();
		textPaint = new Paint();
		textPaint.setColor(0xffffffff);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenScale.scaleWidth(16));
		fontMetrics = textPaint.getFontMetrics();
	}
	
	/**
	 * Returns a slice that starts at x and is width pixels wide, with width clamped to the bitmap.
	 * A width of zero or less returns the input unchanged. onDraw passes x + width equal to
	 * bgWidth, which fits when the loaded bitmap is bgWidth wide.
	 */
	public  Bitmap cropBitmap(Bitmap bmp,int x,int width){
		int b_w = bmp.getWidth();
		int b_h = bmp.getHeight();
		if(width > b_w){
			width = b_w;
		}
		if(b_w <= 0 || width <= 0){
			return bmp;
		}else{
			bmp = Bitmap.createBitmap(bmp, x, 0, width, b_h,null, false);
			return bmp;
		}
	}
	/**
	 * 返回当前追加金额
	 * @return
	 */
	public long getCurrentMoney() {
		return currentMoney;
	}
	/**
	 * 设置最大追加值，最小追加值
	 * @param min 最少
	 * @param max 最多
	 */
	public void setMoneyRange(long min, long max) {
		// The thumb is not moved, so the amount is recomputed from its current position; a thumb
		// at the right end gives max. The callback also fires from here.
		minMoney = min;
		maxMoney = max;
		refreshMoney();
		postInvalidate();
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//已经选择部分
		if (thumbX > bgLeft) {
			canvas.drawBitmap(cropBitmap(progressBitmap,0,thumbX-bgLeft), bgLeft, bgTop, null);
		}
		//未选择部分
		canvas.drawBitmap(cropBitmap(bgBitmap,thumbX-bgLeft,bgWidth-(thumbX-bgLeft)),thumbX,bgTop,null);
		//游标部分
		canvas.drawBitmap(thumbBitmap,thumbX,thumbY,null);
		canvas.drawBitmap(textBgBitmap, thumbX, textBgTop, null);
		// Uses textX and textY from the last refreshMoney; both stay 0 until one has run.
		canvas.drawText(AmountFormatter.formatAmount(currentMoney), textX, textY, textPaint);
	}
	
		
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// While sliding is off, events are consumed but change nothing.
		if (!canSlide) return true;
		
		// The bounds test uses view coordinates, while dragging uses raw screen X deltas. A touch
		// outside still updates lastRawX, so a drag that re-enters does not jump by the distance
		// moved outside.
		if (isTouchInside(x, y)) {
			isInit = false;
			switch (event.getAction()) {
			// A press does not jump the thumb to the finger; it only records the start point and
			// clamps the thumb.
			case MotionEvent.ACTION_DOWN:
				lastRawX = (int) event.getRawX();
				if (thumbX < bgLeft) {
					thumbX = bgLeft;
				}
				if (thumbX > maxThumbX) {
					thumbX = maxThumbX;
				}
				refreshMoney();
				postInvalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				// For example, lastRawX 200 and raw X 215 move the thumb 15 pixels right, and the
				// thumb is then clamped to [bgLeft, maxThumbX].
				thumbX += ((int) event.getRawX() - lastRawX);
				if (thumbX < bgLeft) {
					thumbX = bgLeft;
				}
				if (thumbX > maxThumbX) {
					thumbX = maxThumbX;
				}
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				refreshMoney();
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				refreshMoney();
				postInvalidate();
				break;
			}
		} else {
			lastRawX = (int) event.getRawX();
		}
		return true;
	}
	/**
	 * 设置滑动条始终在滑动后最后位置（不进行滑动）
	 * @param canSlide
	 */
	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
		if (!this.canSlide) {
			// Pins the thumb to the right end and recomputes currentMoney.
			thumbX = maxThumbX;
			refreshMoney();
			postInvalidate();
		}
	}
	
	/**
	 * 设置金额更新回调
	 * @param callback
	 */
	public void setUpdateMoneyCallback(MoneyUpdateCallback callback) {
		// Fires on every refreshMoney, including calls from setMoneyRange and setCanSlide, not
		// only on touches.
		moneyCallback = callback;
	}
	
}
