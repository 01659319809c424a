/*
 * Draws a rounded, scaled progress bar whose filled width in pixels is LanveriaApp's shared
 * complete value, clamped to barWidth. The constructor scales two drawables to fixed sizes and
 * starts a thread that, while downloadStarted is true, shifts a crop offset every 100 ms and
 * requests a redraw, so the fill texture scrolls. onDraw crops the fill bitmap at that offset
 * under a lock shared with the thread, rounds it and draws it over the background. When the fill
 * reaches the bar width it saves the progress through DownloadDao and clears downloadStarted,
 * which stops the scrolling. release stops the thread and frees the bitmaps.
 */
package com.lanveria.entity.checkversion;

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
import com.lanveria.common.utils.BitmapCache;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.dao.DownloadDao;

public class LoadingImg extends ImageView {

	private Bitmap progressBitmap, backgroundBitmap;

	private int backgroundResId;

	private int progressResId;

	private int barWidth, barHeight;

	private int backgroundWidth, backgroundHeight;

	private int paddingLeft, paddingTop;

	/**
	 * Radius in unscaled units; roundBitmap scales it through DimenUtil.scaleSize.
	 */
	private final float cornerRadius = 12;

	private DownloadDao versionDao;

	private Mythread thread;
	
	public LoadingImg(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		// Sizes are set before loadBitmaps, which scales the drawables to them.
		initSizes();
		loadBitmaps();
		// The animation thread starts here and runs until release interrupts it.
		thread = new Mythread(this);
		thread.start();
		versionDao = new DownloadDao(context);
	}

	private void initSizes() {
		backgroundResId = R.drawable.progress_background;
		progressResId = R.drawable.progressbar;
		barWidth = DimenUtil.scaleWidth(335);
		barHeight = DimenUtil.scaleHeight(20);
		backgroundWidth = DimenUtil.scaleWidth(340);
		backgroundHeight = DimenUtil.scaleHeight(26);
		paddingLeft = DimenUtil.scaleWidth(0);
		paddingTop = DimenUtil.scaleHeight(0);
	}

	/**
	 * progressBitmap comes from the progress_background drawable scaled to the bar size, and
	 * backgroundBitmap from the progressbar drawable scaled to the background size and then
	 * rounded; a 100-pixel-wide source and a 335-pixel target give an x scale of 3.35.
	 */
	private void loadBitmaps() {
		Bitmap p = BitmapCache.getInstance().getBitmap(backgroundResId);
		Bitmap b = BitmapCache.getInstance().getBitmap(progressResId);
		int w0 = p.getWidth();
		int h0 = p.getHeight();
		int w1 = b.getWidth();
		int h1 = b.getHeight();
		int w00 = barWidth;
		int h00 = barHeight;
		int w10 = backgroundWidth;
		int h10 = backgroundHeight;
		Matrix m0 = new Matrix();
		m0.postScale((float) w00 / w0, (float) h00 / h0);
		progressBitmap = Bitmap.createBitmap(p, 0, 0, w0, h0, m0, true);
		Matrix m1 = new Matrix();
		m1.postScale((float) w10 / w1, (float) h10 / h1);
		backgroundBitmap = Bitmap.createBitmap(b, 0, 0, w1, h1, m1, true);
		backgroundBitmap = roundBitmap(backgroundWidth, backgroundHeight,
				backgroundBitmap, cornerRadius);
	}

	/**
	 * 拉伸图片,并转换成圆角
	 * 
	 * @param w
	 *            :图片的宽
	 * @param h
	 *            :图片的高
	 * @param bitmap
	 *            :需要转换的图片
	 * @param corner
	 *            :圆角半径
	 * @return Bitmap 拉伸图片
	 */
	public Bitmap roundBitmap(int w, int h, Bitmap bitmap, float corner) {
		// Masks the stretched bitmap to a rounded rectangle: a red rounded rect is drawn as the
		// shape, then the bitmap is drawn into a layer whose SRC_IN paint keeps it only where that
		// shape has pixels, so the red itself never shows.
		Drawable drawableBackgroud = new BitmapDrawable(bitmap);
		Bitmap targetOutput = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetOutput);
		RectF outerRect = new RectF(0, 0, w, h);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffff0000);
		canvas.drawRoundRect(outerRect, DimenUtil.scaleSize(corner),
				DimenUtil.scaleSize(corner), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		drawableBackgroud.setBounds(0, 0, w, h);
		canvas.saveLayer(outerRect, paint,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		drawableBackgroud.draw(canvas);
		canvas.restore();
		return targetOutput;
	}

	/** 进度条图像裁剪偏移量 */
	int offset = 0;

	/**
	 * 画进度条
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Once complete reaches the scaled bar width, the progress is saved for userName and
		// downloadStarted is cleared, which stops Mythread moving the offset; this repeats on each
		// draw while it holds.
		if (LanveriaApp.getInstance().complete >= DimenUtil.scaleWidth(335)) {
			int isLength = LanveriaApp.getInstance().complete;
			versionDao.saveProgress(isLength , LanveriaApp.userName);
			LanveriaApp.getInstance().downloadStarted=false;
		}
		canvas.drawBitmap(backgroundBitmap, paddingLeft, paddingTop, null);//画进度条背景
		// Clamps the shared value so the crop below never extends past the bar.
		if (LanveriaApp.getInstance().complete >= barWidth) {
			LanveriaApp.getInstance().complete = barWidth;
		}
		// Uses the smaller of the scaled height 20 and the bitmap height so the crop stays inside
		// progressBitmap.
		int h00 = 0;
		if (DimenUtil.scaleHeight(20) > progressBitmap.getHeight()) {
			h00 = progressBitmap.getHeight();
		} else {
			h00 = DimenUtil.scaleHeight(20);
		}
		int leng = LanveriaApp.getInstance().complete;
		// Shares lock with Mythread, which advances offset. When offset plus length reaches
		// barWidth, offset returns to 0: with barWidth 335, complete 200 and offset 140, 340 is at
		// least 335, so the crop restarts at x 0.
		synchronized (lock) {
			if (offset + leng >= barWidth) {
				offset = 0;
				if(leng > barWidth){
					leng = barWidth;
				}else{
					leng = LanveriaApp.getInstance().complete;
				}
			}
			// A zero width is skipped because Bitmap.createBitmap rejects it.
			if (leng != 0) {
				clipBitmap = Bitmap.createBitmap(progressBitmap, offset, 0,
						leng, h00);
			}
		}
		if (LanveriaApp.getInstance().complete != 0) {
			// Rounds the crop to the current fill width.
			clipBitmap = roundBitmap(LanveriaApp.getInstance().complete, h00, clipBitmap, cornerRadius);
		}

		if (clipBitmap != null) {
			canvas.drawBitmap(clipBitmap, DimenUtil.scaleWidth(2) + paddingLeft, DimenUtil.scaleHeight(3)
					+ paddingTop, null);//画已下载部分
		}
	}

	// 下载中每100毫秒移动一次进度条图像并重绘
	public static class Mythread extends Thread {

		final LoadingImg owner;

		public Mythread(LoadingImg owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			try {
				// Every 100 ms while downloadStarted is true, shifts offset by 5 scaled pixels and
				// requests a redraw with postInvalidate, which may be called off the UI thread; an
				// interrupt ends the loop.
				while (true) {
					sleep(100);
					if (LanveriaApp.getInstance().downloadStarted) {
						synchronized (owner.lock) {
							owner.offset += DimenUtil.scaleWidth(5);
							if (owner != null) {
								owner.postInvalidate();
							}
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Field initializers run before the constructor body, so this lock exists when the constructor
	 * starts Mythread.
	 */
	byte[] lock = new byte[0];

	Bitmap clipBitmap = null;

	/**
	 * Stops the thread and recycles all three bitmaps; onDraw dereferences them, so call this only
	 * once the view will not be drawn again.
	 */
	public void release() {
		if (thread != null) {
			thread.interrupt();
		}
		if (clipBitmap != null && !clipBitmap.isRecycled()) {
			clipBitmap.recycle();
			clipBitmap = null;
		} 
		if (progressBitmap != null && !progressBitmap.isRecycled()) {
			progressBitmap.recycle();
			progressBitmap = null;
		}
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}
}
