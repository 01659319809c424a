/*
 * Draws a loading indicator in which an inner icon stays fixed while an outer ring spins around
 * the same centre. Both bitmaps are scaled to 33dp at construction and positioned in onMeasure.
 * Each onDraw advances the angle from elapsed time and posts the next redraw, so the animation
 * keeps itself running for as long as the view is drawn.
 */
package com.lanveria.entity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.BitmapUtil;
import com.lanveria.utils.DensityUtil;

public class LanveriaLoadingView extends View { 
	private static final String TAG = "LanveriaLoadingView"; 
	private static final int DRAW_INTERVAL = 30; 
	private Bitmap fixedBitmap; //内部固定图标
	private Bitmap rotateBitmap;//外旋圆圈图标
	private Paint mPaint; 
	private Matrix matrix; 
	 
	/* 外旋圆圈图标位置左边*/
	private int posImgLeft; 
	
	/* 外旋圆圈图标位置上边*/
	private int posImgRight; 
	 
	/* 外旋圆圈图标半径*/
	private int radius; 
	
	/* 外旋圆圈图标diameter*/
	private int iconWidth; 
	 
	/* 外旋圆圈旋转角*/
	private float degrees = 0.0f; 
	
	/* 是否显示标识*/
	private boolean isShowing; 
	private long mLastDrawTime = -1; 
	private PaintFlagsDrawFilter pfd; 
	 
	public LanveriaLoadingView(Context context) { 
		super(context); 
		init(); 
	} 
	 
	public LanveriaLoadingView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		init(); 
	} 
	 
	public LanveriaLoadingView(Context context, AttributeSet attrs, 
			int defStyleAttr) { 
		super(context, attrs, defStyleAttr); 
		init(); 
	} 
	 
	private Bitmap getBitmap(int resourceId, int toWidth, int toHeight) { 
		return BitmapUtil.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), resourceId),
				toWidth, toHeight, null);
	} 
	 
	private void init() { 
		mPaint = new Paint(); 
		matrix = new Matrix(); 
		// 33dp in pixels, used as both width and height of the two bitmaps.
		iconWidth = DensityUtil.dip2px(getContext(), 33.0f);
		// Adds anti-aliasing and bitmap filtering to every draw so the rotated ring is smoothed.
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG );
		fixedBitmap = getBitmap(R.drawable.lanveria_loading_inner, iconWidth, iconWidth);
		rotateBitmap = getBitmap(R.drawable.lanveria_loading_outer, iconWidth, iconWidth);
		radius = fixedBitmap.getWidth() / 2;
		
		mLastDrawTime = SystemClock.elapsedRealtime();
	} 
	 
	/**
	 * Advances the angle by one degree per 3ms elapsed and aims for frames about 30ms apart.
	 * Example: 12ms since the last draw adds 4 degrees and posts a redraw in 18ms; 45ms adds 15
	 * and posts at once, as the negative wait is clamped to 0.
	 */
	public boolean calculate(long now) {
		long duration = now - mLastDrawTime; 
		long delta = duration / 3; 
		degrees += delta; 
		 
		if (degrees > 360) { 
			degrees -= 360; 
		} 
		long interval = DRAW_INTERVAL - duration; 
		postInvalidateDelayed(interval < 0 ? 0 : interval); 
		mLastDrawTime = now; 
		return true; 
	} 
	 
	@Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
		calculate(SystemClock.elapsedRealtime()); 
		mPaint.reset();
		canvas.setDrawFilter(pfd);
		// 绘制中央的固定图标
		if (fixedBitmap != null && !fixedBitmap.isRecycled()) {
			canvas.drawBitmap(fixedBitmap, posImgLeft, posImgRight, mPaint);

		}

		mPaint.reset();
		matrix.reset();
		// Translate first, then rotate about the ring's centre at its placed position, so it spins
		// in place rather than around the view's origin.
		matrix.postTranslate(posImgLeft, posImgRight);
		if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
			matrix.postRotate(degrees, posImgLeft + rotateBitmap.getWidth() / 2, posImgRight + rotateBitmap.getHeight() / 2);
			canvas.drawBitmap(rotateBitmap, matrix, mPaint);
		}
	} 
	 
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
		// Centres the icons: a 200px-wide view with radius 50 gets a left offset of 50.
		// posImgRight is used as the top offset.
		posImgLeft = (getMeasuredWidth() / 2) - radius; 
		posImgRight = (getMeasuredHeight() / 2) - radius; 
	} 
}
