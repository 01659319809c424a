/*
 * Draws a horizontal loading bar: a rounded track image and a second image are scaled once to
 * sizes chosen by screen orientation, and onDraw paints the track and caps the shared progress
 * value. The constructor sizes with initDimensions before loadBitmaps, sets the LoadingData
 * singleton's starting progress and starts a LoadingThread given this view. Progress lives in
 * LoadingData rather than in the view, and scrollOffset is reset under syncLock. release recycles
 * both bitmaps, after which onDraw skips them.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.LoadingData;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class LoadingImg extends ImageView {

	private Bitmap topBitmap;
	private Bitmap bottomBitmap;
	private int topResId;
	private int bottomResId;
	private int topWidth;
	private int topHeight;
	private int bottomWidth;
	private int bottomHeight;
	private int maxWidth;
	private int paddingLeft;
	private int paddingTop;
	private int pos;
	/**
	 * Passed through ScreenScale.scale when the track corners are drawn, so the radius follows the
	 * screen scale.
	 */
	private final float cornerRadius = 15.0f;// 圆角半径

	public LoadingImg(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// init variable

		initDimensions();
		// Reads the resource ids and target sizes that initDimensions sets just above, so the two
		// calls must stay in this order.
		loadBitmaps();

		// init variable to process
		dataStore = LoadingData.getInstance();
		// Starting progress set before the thread starts; it is the same singleton value that
		// onDraw reads and caps.
		dataStore.setProgress(ScreenScale.scaleX(45));

		// Excute progress flow
		LoadingThread thread = new LoadingThread(this);
		thread.start();
	}

	private void initDimensions() {

		// Portrait takes widths from scaleY and heights from scaleX, landscape the reverse. In
		// both, maxWidth uses a smaller base than topWidth (370 vs 410, 475 vs 504), which sets
		// where an unfinished load stops.
		if (LanveriaApp.getApplication().isPortrait()) {
			topResId = R.drawable.load_room_port;
			bottomResId = R.drawable.load_down_port;
			topWidth = ScreenScale.scaleY(410);
			topHeight = ScreenScale.scaleX(20);
			bottomWidth = ScreenScale.scaleY(420);
			bottomHeight = ScreenScale.scaleX(26);
			maxWidth = ScreenScale.scaleY(370);
			paddingLeft = ScreenScale.scaleY(30);
			paddingTop = ScreenScale.scaleX(92);
		} else {
			topResId = R.drawable.load_room;
			bottomResId = R.drawable.load_down;
			topWidth = ScreenScale.scaleX(504);
			topHeight = ScreenScale.scaleY(20);
			bottomWidth = ScreenScale.scaleX(510);
			bottomHeight = ScreenScale.scaleY(26);
			maxWidth = ScreenScale.scaleX(475);
			paddingTop = ScreenScale.scaleY(92);
			paddingLeft = ScreenScale.scaleX(10);
		}
	}

	private void loadBitmaps() {
		Bitmap topTme = BitmapLoader.getInstance().loadBitmap(topResId);
		Bitmap bottomTmp = BitmapLoader.getInstance().loadBitmap(bottomResId);
		int width1 = topTme.getWidth();
		int height1 = topTme.getHeight();
		int width2 = bottomTmp.getWidth();
		int height2 = bottomTmp.getHeight();
		int newWidth1 = topWidth;
		int newHeight1 = topHeight;
		int newWidth2 = bottomWidth;
		int newHeight2 = bottomHeight;

		Matrix matrix1 = new Matrix();
		// Scale factor is target size over source size; a 100-px-wide image scaled to a topWidth
		// of 504 gets 5.04, and the float cast keeps the fraction that int division would drop.
		matrix1.postScale((float) newWidth1 / width1, (float) newHeight1
				/ height1);
		topBitmap = Bitmap
				.createBitmap(topTme, 0, 0, width1, height1, matrix1, true);

		Matrix matrix2 = new Matrix();
		matrix2.postScale((float) newWidth2 / width2, (float) newHeight2
				/ height2);
		bottomBitmap = Bitmap.createBitmap(bottomTmp, 0, 0, width2, height2,
				matrix2, true);
		// The scaled track is then masked to rounded corners at the same size.
		bottomBitmap = createRoundedBitmap(bottomWidth, bottomHeight,
				bottomBitmap, cornerRadius);

	}

	/**
	 * 绘制圆角矩形图片
	 */
	public Bitmap createRoundedBitmap(int width, int height, Bitmap bitmap,
			float r) {

		Drawable drawable = new BitmapDrawable(bitmap);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		RectF rect = new RectF(0, 0, width, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		// The rounded rectangle is the mask; only its alpha matters, not the red colour.
		canvas.drawRoundRect(rect, ScreenScale.scale(r), ScreenScale.scale(r), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The drawable is stretched to the full output size, so a bitmap of another size is
		// resized to fit.
		drawable.setBounds(0, 0, width, height);
		// The layer uses the SRC_IN paint, so on restore it keeps only pixels where the mask is
		// opaque, cutting the bitmap to the rounded shape.
		canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(canvas);
		canvas.restore();
		return output;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// draw bottom bg
		if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
			canvas.drawBitmap(bottomBitmap, paddingLeft, paddingTop, null);
		}

		// cap the progress value
		if (LoadingData.getInstance().loadFinished) {
			// Once loading has finished, progress may pass maxWidth but is held at topWidth - 2;
			// before that it is capped at maxWidth. With topWidth 504, a progress of 510 becomes
			// 502.
			if (dataStore.getProgress() >= topWidth) {
				dataStore.setProgress(topWidth - 2);
			}
		} else {

			if (dataStore.getProgress() >= maxWidth) {
				dataStore.setProgress(maxWidth);
			}

		}

		// Nothing below runs once release has nulled or recycled the image.
		if (topBitmap == null || topBitmap.isRecycled()) {
			return;
		}

		if (ScreenScale.scaleY(20) > topBitmap.getHeight()) {
			topBitmap.getHeight();
		} else {
			ScreenScale.scaleY(20);
		}

		int wid = dataStore.getProgress();

		synchronized (syncLock) {

			// scrollOffset wraps to 0 once offset plus progress reaches topWidth or exceeds the
			// image width.
			if ((scrollOffset + wid) >= topWidth
					|| (scrollOffset + wid) > topBitmap.getWidth()) {
				scrollOffset = 0;

				if (wid > topWidth) {
					int clipWidth = topWidth;
				} else {
					dataStore.getProgress();
				}

			}

		}

	}

	/**
	 * Release memory
	 */
	public void release() {
		// Each bitmap is nulled after recycling, so a second release call does nothing and the
		// null checks in onDraw skip it.
		if (topBitmap != null && !topBitmap.isRecycled()) {
			topBitmap.recycle();
			topBitmap = null;
		}
		if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
			bottomBitmap.recycle();
			bottomBitmap = null;
		}
	}

	/**
	 * Read and reset inside a block synchronized on syncLock.
	 */
	int scrollOffset = 0;

	/**
	 * Zero-length array used as the monitor object for scrollOffset.
	 */
	byte[] syncLock = new byte[0];

	/**
	 * Assigned in the constructor from the LoadingData singleton and read in onDraw.
	 */
	LoadingData dataStore;
}
