/*
 * Draws a loading spinner: a fixed inner image in the centre, with an outer image on top that
 * rotates about its own centre. Each onDraw advances the angle by the time elapsed since the
 * previous frame and schedules the next invalidate about 30 ms on. Once drawn, the view therefore
 * keeps redrawing itself while the system keeps drawing it. onMeasure computes the centring
 * offsets from half the inner image's width.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 大加载动画
 * 
 */
public class BigLoadingView extends View {
	/** 静止，非滚动 */
	public final static int MODE_FIXED = 0;
	/** 匀速 */
	public final static int MODE_ROTATE = 1;
	/** 帧间隔(毫秒) */
	private static final int FRAME_INTERVAL_MS = 30;
	private Bitmap fixedBitmap;// 固定图片
	private Bitmap rotateBitmap;// 旋转图片
	private Paint mPaint;// 画笔
	private Matrix matrix;
	private float textSize = 0;// 设置文字大小
	private int textColor = 0;// 设置文字颜色
	/**
	 * A scaled 66, used for both the width and the height of both images.
	 */
	private int size;// 图片的尺寸
	private int radius;
	private int offsetX;
	private int offsetY;
	private float rotation = 0;
	/**
	 * Set in init, so the first frame's elapsed time includes the gap between construction and the
	 * first draw.
	 */
	private long lastFrameTime = -1;
	private PaintFlagsDrawFilter drawFilter;
	
	public BigLoadingView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mPaint = new Paint();
		matrix = new Matrix();
		textSize = ScreenScale.scaleTextSize(22);
		size = ScreenScale.scaleWidth(66);
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		fixedBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.big_loading_inner, size,
				size);
		rotateBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.loading_outer_img, size,
				size);
		
		// The offsets for both images come from the inner image alone.
		radius = fixedBitmap.getWidth() / 2;
		lastFrameTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 按经过的时间推进外环旋转角度，并安排下一帧重绘
	 * 
	 * @param currentTime 当前时间(毫秒)
	 */
	public boolean advanceRotation(long currentTime) {

	    // 360*elapsed/1300 is computed in long arithmetic before the cast. For example, 30 ms
	    // gives 10800/1300 = 8, so the 0.3 degree is dropped on each frame.
	    final long elapsedTime = currentTime - lastFrameTime;
             
	    // 每1300毫秒转一圈
	     rotation += (float) (360L * elapsedTime / 1300L);
	            
	    // Keep the rotation *between* 0 and 360
	    if (rotation > 360f) rotation -= 360f;

	    // 下一帧在FRAME_INTERVAL_MS毫秒后
	    final long delta = FRAME_INTERVAL_MS - elapsedTime;
	    // If 10 ms passed since the last frame, the next comes in 20 ms; if 45 ms passed, the
	    // delay is 0.
	    postInvalidateDelayed(delta >= 0 ?delta : 0);
	    lastFrameTime = currentTime;
	    return true;
	}


	public BigLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BigLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public Bitmap getFixedBitmap() {
		return fixedBitmap;
	}

	public void setFixedBitmap(Bitmap fixedBitmap) {
		// radius is not recomputed here, so the offsets stay based on the old inner image.
		this.fixedBitmap = fixedBitmap;
	}

	public Bitmap getRotateBitmap() {
		return rotateBitmap;
	}

	public void setRotateBitmap(Bitmap rotateBitmap) {
		this.rotateBitmap = rotateBitmap;

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		advanceRotation(SystemClock.elapsedRealtime());
		
		mPaint.reset();
		canvas.setDrawFilter(drawFilter);
		if (fixedBitmap != null && !fixedBitmap.isRecycled()) {
			canvas.drawBitmap(fixedBitmap, offsetX, offsetY, mPaint);
		}
		mPaint.reset();
		matrix.reset();
		// The translation comes first, so the rotation pivot is the image centre in view
		// coordinates.
		matrix.postTranslate(offsetX, offsetY);
		if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
			matrix.postRotate(rotation, offsetX + rotateBitmap.getWidth() / 2
					, offsetY + rotateBitmap.getHeight() / 2);
			canvas.drawBitmap(rotateBitmap, matrix, mPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Centres the images in the measured box, using radius as half the image size.
		offsetX = this.getMeasuredWidth() / 2 - radius;
		offsetY = this.getMeasuredHeight() / 2 - radius;

		mPaint.setTextSize(textSize);
		mPaint.setColor(textColor);
	}

}
