/*
 * A stepped slider for choosing one of length blind levels along a fixed-size track. moveThumbTo
 * rounds the finger position to the nearest stop to set index, while the thumb image follows the
 * finger freely. Stops are stepWidth*2 apart, and both stepWidth and length come from setLength,
 * which moveThumbTo relies on. The listener receives index on every move and on release.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.core.R;

/**
 * 创建大逃客--竞技场/百人赛--计分器盲注部分
 *
 */
public class BlindsSeekBar extends View{
	/**
	 * These static fields are evaluated once when the class loads and are shared by every
	 * instance.
	 */
	private static int viewWidth = ScreenScale.scaleX(860);//View的宽度
	private static int viewTop = ScreenScale.scaleY(80);//中心线Top
	private static int bgWidth = ScreenScale.scaleX(793);//背景宽度
	private static int bgHeight = ScreenScale.scaleY(34);//背景高度
	private static int thumbWidth = ScreenScale.scaleX(61);//游标宽度
	private static int thumbHeight = ScreenScale.scaleY(65);//游标高度
	
	float stepWidth = 0;//每步移动宽度
	int length;//总步数
	int index = 0;//当前位置
	int bgX  = 0;//背景left
	int bgY = 0;//背景top
	int thumbMinX = 0;//游标最小X坐标
	int thumbMinY = 0;//游标最小Y坐标
	int thumbX = 0;//游标当前位置X坐标
	int thumbY = 0;//游标当前位置Y坐标
	private PositionListener positionListener;//滑块位置改变事件监听
	
	Bitmap bgBitmap;//背景图片
	Bitmap thumbBitmap;//游标图片
	
	public BlindsSeekBar(Context context) {
		this(context, null);
	}

	public BlindsSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BlindsSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 移动到什么位置
	 * @param x
	 */
	private void moveThumbTo(float x) {
		// A touch at or left of the track start selects the first stop.
		if (x < 0) x = 0;
		// With bgWidth 793 and length 5, stepWidth is 99.125 and stops are 198.25 apart. For x
		// 300, temp is 1 and f is 101.75, at least stepWidth, so index is 2; for x 250, f is
		// 51.75, so index is 1.
		int temp = (int) (x/(stepWidth*2));
		float f = x - temp*(stepWidth*2);
		if (f < stepWidth) {
			index = temp;
		} else if (f >= stepWidth) {
			index = temp + 1;
		}
		// Positions past the last stop select the last index.
		if (index > length -1) {
			index = length -1;
		}
		if (index < 0) {
			index = 0;
		}
		// The thumb follows the finger freely and is not snapped to the index. It is clamped
		// at both ends.
		thumbX = (int) (thumbMinX + x);
		// At the right limit the thumb's centre sits on the track end. At thumbMinX the centre
		// sits a scaled 13 inside the track start.
		if (thumbX > (bgX+bgBitmap.getWidth()-thumbWidth/2)) {
			thumbX = bgX+bgBitmap.getWidth()-thumbWidth/2;
		}
	}
	
	private void init() {
		//加载图片
		bgBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.club_blinds_seekbar_bg, bgWidth, bgHeight);
		thumbBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.club_blinds_seekbar_thumb, thumbWidth, thumbHeight);
		bgX = (viewWidth - bgWidth)/2;
		// The track top is a thumb height above viewTop, and thumbMinY centres the thumb
		// vertically on the track.
		bgY = viewTop - thumbHeight;
		thumbMinX = bgX-(thumbWidth - ScreenScale.scaleX(26))/2;
		thumbMinY = bgY - (thumbHeight - bgHeight)/2;
		thumbX = thumbMinX;
		thumbY = thumbMinY;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//背景图片
		canvas.drawBitmap(bgBitmap, bgX, bgY, null);
		//滑块图片
		canvas.drawBitmap(thumbBitmap, thumbX, thumbY, null);
	}
	
	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x =  event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press alone does not move the thumb; a tap still repositions it when the finger
			// lifts.
			break;
		case MotionEvent.ACTION_MOVE:
			// Passes the touch position relative to the track's left edge.
			moveThumbTo(x-bgX);
			postInvalidate();
			if (positionListener != null) {
				positionListener.onPositionSelected(index);
			}
			break;
		case MotionEvent.ACTION_UP:
			moveThumbTo(x-bgX);
			postInvalidate();
			if (positionListener != null) {
				positionListener.onPositionSelected(index);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}
	
	/**
	 * 设置盲注长度
	 * @param len
	 */
	public void  setLength(int len) {
		length = len;
		// The track is split into (len-1)*2 half-steps so that stops fall at its ends; len 5 gives
		// 793/8 = 99.125.
		stepWidth = (float)bgWidth/((len-1)*2);
		postInvalidate();
	}
	
	/**
	 * 滑块位置改变回调
	 * @param positionListener
	 */
	public void setOnPositionSelected(PositionListener positionListener) {
		this.positionListener = positionListener;
	}

	
}
