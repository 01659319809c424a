/*
 * Plays a frame strip by drawing one bitmap at a shifting x offset, and removes itself from the
 * activity content view once finished. The constructor defers setup to a GlobalLayoutTask
 * registered on the view tree and hands it every size and timing argument; applySize then sizes
 * the layout, picks the entry side and loads the bitmap unless resId is 0. startAnimation creates
 * a FrameTask and posts it. After that, each onDraw reposts the same task with whatever is left of
 * its delay, so pausing simply stops the reposting.
 */
package com.lanveria.texaspoker.application.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenSize;

import java.io.FileInputStream;

public class SimilarGifView extends View {

	public static final int MSG_CODE_1234 = 1234;

	public static final int MSG_CODE_1235 = 1235;

	public static final int MSG_CODE_1236 = 1236;

	public static final int MSG_CODE_1237 = 1237;

	public static final int MSG_CODE_1238 = 1238;

	public static final int MSG_CODE_1239 = 1239;

	public static final int MSG_CODE_1240 = 1240;

	public static final int MSG_CODE_1245 = 1245;

	public static final int MSG_CODE_1246 = 1246;

	public static final int MSG_CODE_1247 = 1247;

	public static final int MSG_CODE_1123 = 1123;

	public static final int MSG_CODE_1124 = 1124;

	private int resId;

	private int frameHeight;

	int frameWidth;

	int clippedWidth;

	int pendingOffset;

	boolean finished = false;

	private boolean showing = false;

	boolean cancelled;

	boolean exiting = false;

	private Bitmap bitmap;

	/**
	 * Integer average of width/800 and height/480, each truncated first; on a 720x480 screen this
	 * is (0 + 1) / 2 = 0, which makes setBitmapSource decode at half size.
	 */
	private final int scale = (ScreenSize.getWidth() / 800 + ScreenSize
			.getHeight() / 480) / 2;

	/**
	 * Time of the previous draw, used to shorten the next repost so frames stay about
	 * frameTask.delay apart.
	 */
	private long lastFrameTime = -1;

	private FrameTask frameTask;

	boolean paused = false;

	private Paint mPaint = new Paint();

	private LanveriaActivity mContext;
	private int viewId;

	public SimilarGifView(LanveriaActivity context, int resId, int height,
			int width, int frameWidth, int frameHgith, boolean isLast) {
		this(context, resId, height, width, frameWidth, frameHgith, isLast, 0);
	}

	/**
	 * @param context
	 * 上下文          
	 * @param resId
	 * 序列帧id          
	 * @param height
	 * 序列帧资源总高度
	 * @param width
	 * 序列帧资源总宽度                  
	 * @param frameWidth
	 *  序列帧单帧宽度          
	 * @param frameHgith
	 * 序列帧单帧高度          
	 * @param isLast
	 *  是否在序列帧播放结束后停留在最后一帧          
	 * @param delay
	 * 序列帧帧率(ms)
	 */
	public SimilarGifView(LanveriaActivity context, int resId, int height,
			int width, int frameWidth, int frameHgith, boolean isLast, int delay) {
		super(context);

		mPaint.setAntiAlias(true);
		mContext = context;
		// 在完成布局之后启动动画

		ViewTreeObserver observer = getViewTreeObserver();
		OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutTask(this,
				resId, height, width, frameWidth, frameHgith, isLast, delay);
		observer.addOnGlobalLayoutListener(globalLayoutListener);
	}

	public SimilarGifView(LanveriaActivity context, Bitmap bitmap, int height,
			int width, int frameWidth, int frameHgith, boolean isLast) {
		// Passes resId 0 to the layout listener; applySize loads a bitmap only for a positive
		// resId.
		this(context, 0, height, width, frameWidth, frameHgith, isLast, 0);

		this.bitmap = bitmap;
	}

	// 完成布局之後，设置帧动画的信息和初始化位置
	final void applySize(int resId, int height, int width, int frameWidth) {
		// 去掉不足一帧的部分，再算出单帧宽度
		int clippedFrameWidth = height - height % frameWidth;
		// The height argument is trimmed to a whole multiple of frameWidth and then divided by it:
		// height 1000 with frameWidth 300 gives 900 and 3. The trimmed value becomes clippedWidth,
		// the quotient becomes the layout width and this.frameWidth, and the width argument
		// becomes the layout height and frameHeight.
		int clippedFrameHeight = clippedFrameWidth / frameWidth;
		// Layout params must already exist here, so this runs only after the view has been added
		// to a parent.
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.width = clippedFrameHeight;
		layoutParams.height = width;
		this.setLayoutParams(layoutParams);
		this.resId = resId;
		clippedWidth = clippedFrameWidth;
		frameHeight = width;
		this.frameWidth = clippedFrameHeight;
		// 判断中，是有从左边进入还是右边进入
		if (!exiting) {
			left = -clippedWidth;
		} else {
			left = clippedFrameHeight;
		}
		showing = true;
		// resId为0时使用外部传入的图片，不再加载
		if (this.resId > 0) {
			bitmap = BitmapLoader.getInstance().loadBitmap(this.resId,
					clippedWidth, frameHeight);
		}
		// Resets the draw clock so the first repost in onDraw measures from setup rather than from
		// the initial -1.
		lastFrameTime = SystemClock.elapsedRealtime();
	}

	public void slideOut() {
		exiting = true;
		left = clippedWidth;
	}

	// 如果动画还未执行，则立即开始执行一次
	public void startAnimation(int idx, int delay, boolean isLast) {
		frameTask = new FrameTask(this, idx, delay, isLast);
		paused = false;
		// Only the first frame is posted here, after 10 ms; onDraw posts the later frames.
		this.postDelayed(frameTask, 10);
	}

	public void cancel() {
		cancelled = true;
	}

	int left;// 距离屏幕最左边的增加，实现动画效果

	public boolean isShowing() {
		return showing;
	}

	/**
	 * gif实际播放的方法
	 **/
	@Override
	protected void onDraw(Canvas canvas) {
		if (showing) {
			super.onDraw(canvas);
			if (bitmap != null && !bitmap.isRecycled()) {
				// 实际只是在最顶端绘制指定个frame图片
				canvas.drawBitmap(bitmap, left, 0, mPaint);
			}

			// Removal follows the final bitmap draw, and showing is cleared first so any later
			// draw skips everything, including the repost.
			if (finished) {
				showing = false;
				mContext.getActivityContentView().removeView(this);
				mContext.removeGifViewId(viewId);
			}

			long time = SystemClock.elapsedRealtime();
			if (!paused) {
				if (frameTask != null) {
					// For example, delay 100 with 30 ms since the last draw reposts after 70 ms; a
					// late draw is clamped to 0.
					long delayMillis = frameTask.delay
							- (time - lastFrameTime);
					delayMillis = (delayMillis < 0 ? 0 : delayMillis);
					postDelayed(frameTask, delayMillis);
				}
			}
			// Updated even while paused, so after resume the delay is measured from the last draw.
			lastFrameTime = time;
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		// Redrawing is what reposts frameTask, because onDraw skips the repost while paused.
		postInvalidate();
	}

	public void setBitmapSource(String imgPath) {
		FileInputStream fileis = null;
		try {
			fileis = new FileInputStream(imgPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = (scale < 1 ? 2 : 1);
			bitmap = BitmapFactory.decodeStream(fileis, null, options);
			// A cancelled decode or a zero size leaves bitmap null, as does any exception; the
			// stream is closed in every case.
			if (options.mCancel || options.outWidth <= 0
					|| options.outHeight <= 0) {
				bitmap = null;
			}
		} catch (Exception e) {
			bitmap = null;
		} finally {
			if (fileis != null) {
				try {
					fileis.close();
				} catch (Exception ignored) {
				}
			}
		}

	}

	public void setID(int id) {
		viewId = id;
	}
}
