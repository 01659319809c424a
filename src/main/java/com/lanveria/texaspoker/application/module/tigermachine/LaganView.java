/*
 * Implements a draggable slot-machine lever that follows the finger vertically and picks which
 * lever image to draw from the handle's position. Touches move handleY, which is clamped between 0
 * and handleLimitY. An armed drag that passes startThreshold posts a LaganStartTask, sets started
 * and calls the listener. While started, touches are ignored and the lever is drawn fully down
 * until reset() animates it back to the top.
 */
package com.lanveria.texaspoker.application.module.tigermachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

public class LaganView extends View {

	public LaganView(Context context, AttributeSet attrs, int defStyle) {//在xml中加载了自定义的view的时候就调用这个构造函数
		super(context, attrs, defStyle);
		init();
	}
	
	public LaganView(Context context, AttributeSet attrs) {//在xml中加载了自定义的view的时候就调用这个构造函数
		super(context, attrs);
		init();
	}

	
	public LaganView(LanveriaActivity context) {//在xml中不使用,而在代码中，即Java类中new一个view的时候就调用这个构造函数
		super(context);
		init();
	}

	
	int frameWidth,frameHeight;//拉杆图片的宽高
	int scrollStep;//拉杆复位一步的距离
	float topLimit;//拉杆上半段和下半段的分界线，拉到上半段，显示上半段图片，拉到下半段显示下半段的图片
	Bitmap topBitmap,bottomBitmap,handleBitmap;//三张图片，上半段，下半段，和中部的旋转图片
	float topX,topY,bottomX,bottomY,handleX;//绘制时的坐标
	private float handleY;//拉杆当前的纵坐标
	float handleLimitY;//最多可以拉下handleLimitY,就不能再拉了
	float startThreshold;//判断是否开始玩的阀值
	float touchOffset;
	private boolean canStart = true;//默认可以拉一开始
	private boolean animating, touchArmed,started;//三个标识：正在复位、已点下、已开始
	private LaganOnStartListener startListener;
	private float startOffset;
	float unusedOffset;
	private Paint mPaint;
	
	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		getViewTreeObserver().addOnGlobalLayoutListener(new LaganLayoutListener(this));
	}
	
	/**
	 * 开始回拉
	 */
	private void stepBack() {
		// Each call raises the handle by scrollStep, and onDraw calls it again while animating, so
		// the return is driven by redraws: handleY 100 with step 30 goes 70, 40, 10, then -20 is
		// clamped to 0 and the animation ends.
		handleY -= scrollStep;
		if(handleY<0){//动画完成了
			animating=false;
			handleY=0;
		}
		invalidate();//需要重绘
	}

	public boolean getCanStart() {
		return canStart;
	}

	@Override
	protected void onDraw(Canvas canvas) {//一次重绘
		if(started){
			canvas.drawBitmap(bottomBitmap, bottomX, bottomY, mPaint);
			canvas.drawBitmap(handleBitmap, handleX, handleLimitY, mPaint);
		}else{
			//根据当前的位置值，选择画哪张图
			if(handleY<topLimit){
				canvas.drawBitmap(topBitmap, topX, topY, mPaint);
			}else if(handleY>bottomY) {
				canvas.drawBitmap(bottomBitmap, bottomX, bottomY, mPaint);
			}
			canvas.drawBitmap(handleBitmap, handleX, handleY, mPaint);
		}
		super.onDraw(canvas);
		if(animating)stepBack();//只要继续执行动画，就继续下一步
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canStart && !started) {//可以拉了，且原来也没有开始游戏
			// The handle is positioned touchOffset above the finger.
			handleY = ev.getY() - touchOffset;//偏移一个触摸的距离，这个点作为最上方
			//handleY不能超过上下限
			if(handleY<0){
				handleY=0;
			}else if(handleY>handleLimitY){
				handleY=handleLimitY;
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press arms the drag only when its y is below about twice touchOffset.
				if (handleY < touchOffset) {//点在了可操作区
					touchArmed = true;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchArmed) {
					if (handleY > startThreshold) {//拉到了底
						// Setting started makes later touches ignored until reset() clears it.
						new LaganStartTask(this, 0x0501, null).post();//开始
						started = true;
						touchArmed = false;
						if (startListener != null) {
							startListener.onStart();
						}
						invalidate();
					} else {
						invalidate();
					}
				}
				break;
			default:
				// Up, cancel and any other action disarm the drag and snap the handle to the top
				// without animation.
				touchArmed=false;
				handleY=0;
				invalidate();
				break;
			}
		}
		// Returning true keeps the rest of the gesture coming to this view, even when it is
		// ignored.
		return true;
	}
	/**
	 * 重置拉杆位置
	 */
	public void reset() {
		// A reset during a running return is ignored.
		if(!animating){
			started = false;
			touchArmed = false;
			handleY = handleLimitY;
			animating = true;
			stepBack();
		}
	}


	public void setCanStart(boolean canStart) {
		this.canStart = canStart;
	}

	public void setLaganOnStartListener(LaganOnStartListener startListener) {
		this.startListener = startListener;
	}
	/**
	 * 触发拉杆开始
	 */
	public void triggerStart(){
		// Same state change as a completed pull, but no LaganStartTask is posted.
		started = true;//设置状态
		touchArmed = false;//取消按下状态
		if (startListener != null) {//回调
			startListener.onStart();
		}
		invalidate();//重绘
	}
}
