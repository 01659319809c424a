/*
 * Draws a loading bar: a frame bitmap with rounded corners and, inside it, a slice of a bar bitmap
 * whose width is the progress value of the shared MessageManager2 instance. Sizes and images
 * depend on portrait or landscape and are set only in the constructor, which also seeds the
 * progress and starts a ProgressThread given this view. Each onDraw clamps the progress, cuts the
 * slice under lock, rounds it and draws it.
 */
package com.lanveria.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanveria.common.LanveriaApp;
import com.lanveria.message.MessageManager2;

public class LoadingImg extends ImageView {
	
	/**
	 * 进度条图片id
	 */
	private int barResId;
	/**
	 * 进度条图片
	 */
	private Bitmap barBitmap;
	/**
	 * 进度条框图片id
	 */
	private int frameResId;
	/**
	 * 进度条框图片
	 */
	private Bitmap frameBitmap;
	/**
	 * 进度条宽度
	 */
	private int barWidth;
	/**
	 * 进度条框宽度
	 */
	private int frameWidth;
	/**
	 * 进度条高度
	 */
	private int barHeight;
	/**
	 * 进度条框高度
	 */
	private int frameHeight;
	/**
	 * 进度条最大宽度
	 */
	private int maxBarWidth;
	/**
	 * 圆角大小
	 */
	private final float cornerRadius = 15.0f;
	/**
	 * Its progress value is a width in pixels, compared against barWidth and maxBarWidth, not a
	 * percent.
	 */
	private MessageManager2 progressManager;
	private int pos;
	private int paddingLeft;
	private int paddingTop;

	public LoadingImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initLayout must run first, since createBitmaps reads the resource ids and sizes it sets.
		initLayout();
		createBitmaps();
		progressManager = MessageManager2.getInstance();
		progressManager.setProgress(DimenUtil.scaleHeight(45));
		new ProgressThread(this).start();
	}
	/**
	 * 初始化布局
	 */
	private void initLayout() {
		if(LanveriaApp.getInstance().isPortraitMode()) {
			barResId = R.drawable.lanveria_loadingbar;
			frameResId = R.drawable.lanveria_loadingframe;
			barWidth = DimenUtil.scaleWidth(410);
			barHeight = DimenUtil.scaleHeight(20);
			frameWidth = DimenUtil.scaleWidth(420);
			frameHeight = DimenUtil.scaleHeight(26);
			maxBarWidth = DimenUtil.scaleWidth(370);
			paddingLeft = DimenUtil.scaleWidth(30);
			paddingTop = DimenUtil.scaleHeight(92);
		} else {
			// Landscape swaps the scaling axes: widths use scaleHeight and heights use scaleWidth.
			barResId = R.drawable.lanveria_loadingbar_land;
			frameResId = R.drawable.lanveria_loadingframe_land;
			barWidth = DimenUtil.scaleHeight(504);
			barHeight = DimenUtil.scaleWidth(20);
			frameWidth = DimenUtil.scaleHeight(510);
			frameHeight = DimenUtil.scaleWidth(26);
			maxBarWidth = DimenUtil.scaleHeight(475);
			paddingTop = DimenUtil.scaleWidth(92);
			paddingLeft = DimenUtil.scaleHeight(10);
		}
	}
	private void createBitmaps() {
		// ---源图片---
		Bitmap barBitmapTemp = BitmapCache.getInstance().getBitmap(barResId);
		Bitmap frameBitmapTemp = BitmapCache.getInstance().getBitmap(frameResId);
		// ---原始宽高---
		int originBarWidth = barBitmapTemp.getWidth();
		int originBarHeight = barBitmapTemp.getHeight();
		int originFrameWidth = frameBitmapTemp.getWidth();
		int originFrameHeight = frameBitmapTemp.getHeight();
		// ---目标宽高---
		int dstBarWidth = barWidth;
		int dstBarHeight = barHeight;
		int dstFrameWidth = frameWidth;
		int dstFrameHeight = frameHeight;
		// ---缩放比例---
		float swidth = (float) dstBarWidth / (float) originBarWidth;
		float sheight = (float) dstBarHeight / (float) originBarHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(swidth, sheight);// 设置缩放比例
		barBitmap = Bitmap.createBitmap(
				barBitmapTemp, 0, 0, originBarWidth, originBarHeight, matrix, true);// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		
		swidth = (float) dstFrameWidth / (float) originFrameWidth;
		sheight = (float) dstFrameHeight / (float) originFrameHeight;
		matrix = new Matrix();
		matrix.postScale(swidth, sheight);// 设置缩放比例
		frameBitmap = Bitmap.createBitmap(
				frameBitmapTemp, 0, 0, originFrameWidth, originFrameHeight, matrix, true);// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		frameBitmap = roundCorners(frameWidth, frameHeight, frameBitmap, cornerRadius);// 进度框边框处理
	}
	/**
	 * 进度条边框圆角处理
	 */
	public Bitmap roundCorners(int width,int height,Bitmap bg,float pixels){
		// The red rounded rectangle serves only as an alpha mask. The bitmap, stretched to width
		// by height, is drawn into a layer whose SRC_IN paint keeps it on restore only where the
		// rectangle is opaque, cutting the corners. The radius goes through DimenUtil.dp.
		Drawable mask = new BitmapDrawable(bg);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF rectF = new RectF(0, 0, width, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffff0000);
		canvas.drawRoundRect(rectF, DimenUtil.dp(pixels), DimenUtil.dp(pixels), paint); 
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		mask.setBounds(0, 0, width, height);
		canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
		mask.draw(canvas);
		canvas.restore();   
		return output;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制进度框
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			canvas.drawBitmap(frameBitmap, paddingLeft, paddingTop, null);
		}
		// 绘制进度指示条
		if (MessageManager2.getInstance().finished) {
			// Until loading finishes, the bar stops at maxBarWidth, for example scaled 370 of a
			// 410 bar in portrait; once finished it may reach barWidth - 2.
			if (progressManager.getProgress() >= barWidth) {
				progressManager.setProgress(barWidth - 2);//barWidth - 2不超过
			}
		} else {
			if (progressManager.getProgress() >= maxBarWidth) {
				progressManager.setProgress(maxBarWidth);
			}
		}
		// Height is the smaller of scaleWidth(20) and the bar bitmap's height, so the slice never
		// exceeds its source.
		int height = -1;
		if (DimenUtil.scaleWidth(20) > barBitmap.getHeight()) {
			height = barBitmap.getHeight();
		} else {
			height = DimenUtil.scaleWidth(20);
		}
		
		int wid = progressManager.getProgress();
		// barOffset and lock have package access, so any other writer of barOffset must hold this
		// lock. The slice starting at barOffset must fit inside both barWidth and the bitmap; for
		// example, offset 10 with width 400 on a 410 bar resets the offset to 0.
		synchronized (lock) {
			if (barOffset + wid >= barWidth || barOffset + wid > barBitmap
					.getWidth()) {
				barOffset = 0;
				if (wid > barWidth) {
					wid = barWidth;
				} else {
					wid = progressManager.getProgress();
				}
			}
			clipBitmap = Bitmap.createBitmap(barBitmap, barOffset, 0, wid, height);
		}
		// Rounding runs outside the lock and replaces clipBitmap with a new bitmap sized to the
		// current progress.
		clipBitmap = roundCorners(progressManager.getProgress(), height, clipBitmap, cornerRadius); //进度条填充处理
		if (clipBitmap != null && !clipBitmap.isRecycled()) {
			canvas.drawBitmap(clipBitmap, paddingLeft + DimenUtil.scaleHeight(2), paddingTop + DimenUtil.scaleWidth(3), null);
		}
	}
	int barOffset = 0;
	/**
	 * Zero-length array used only as a monitor.
	 */
	byte[] lock = new byte[0];
	Bitmap clipBitmap = null;
	
	/**
	 * 释放资源
	 */
	public void release() {
		// onDraw reads barBitmap without a null check, so call this only once the view no longer
		// draws.
		if (clipBitmap != null && !clipBitmap.isRecycled()) {
			clipBitmap.recycle();
			clipBitmap = null;
		}
		if (barBitmap != null && !barBitmap.isRecycled()) {
			barBitmap.recycle();
			barBitmap = null;
		}
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
	}

}
