/*
 * Draws a star progress panel made of a background, a track, a partial fill whose width follows a
 * "current/total" string, and that string as centred text. setProgress turns the string into a
 * fill width and a text position, then invalidates. onDraw reloads the full fill image each time,
 * crops it to that width and rounds its corners with roundBitmap before drawing it over the track.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class StarProgressBar extends View {
	Bitmap backgroundBitmap;
	Bitmap trackBitmap;
	Bitmap fillBitmap;
	Paint textPaint;
	String progressText;
	int left = 0;
	int top = 0;
	int totalWidth;
	int textX;
	int textY;
	int totalHeight;
	int height;
	float width;

	private final float cornerRadius = 10;

	public StarProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressText = "0/0";
		init();
	}

	public StarProgressBar(Context context) {
		this(context, null);
		// init also runs inside the two-argument constructor that this call delegates to.
		init();
	}

	private void init() {

		totalWidth = ScreenScale.scaleWidth(85);
		totalHeight = ScreenScale.scaleHeight(19);

		trackBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.star_progress_bg, totalWidth, totalHeight);
		height = totalHeight;
		// Centres the track within the 100-scaled-pixel width of the background.
		left = (ScreenScale.scaleWidth(100) - totalWidth) / 2;
		top = ScreenScale.scaleHeight(5);

		backgroundBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.starprogress_bg, ScreenScale.scaleWidth(100),
				ScreenScale.scaleHeight(44));
		trackBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.star_progress_bg, totalWidth, totalHeight);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(ScreenScale.scaleWidth(13));

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		final float fontHeight = fm.descent - fm.ascent; // 计算出字体高度
		// Equals half the font height plus one full track height plus 10 scaled pixels, which puts
		// the baseline below the track.
		textY = (int) ((fontHeight + 2 * totalHeight) / 2
				+ ScreenScale.scaleHeight(10));

		update();

	}

	private void update() {
		// Centres the current text across the background width; it is called again whenever the
		// text changes.
		textX = (int) (ScreenScale.scaleWidth(100) - textPaint
				.measureText(progressText)) / 2;
	}

	public Bitmap roundBitmap(int width, int height, Bitmap bitmap, float radius) {
		Drawable drawable = new BitmapDrawable(bitmap);
		Bitmap target = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, width, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The red rounded rectangle serves only as a mask: the layer saved with SRC_IN keeps the
		// source bitmap's pixels only where the mask was drawn, which rounds the corners.
		paint.setColor(0xffff0000);
		canvas.drawRoundRect(rect, ScreenScale.scaleFloat(radius),
				ScreenScale.scaleFloat(radius), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, width, height);
		canvas.saveLayer(rect, paint,
				Canvas.ALL_SAVE_FLAG);
		drawable.draw(canvas);
		canvas.restore();

		return target;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}

		if (trackBitmap != null && !trackBitmap.isRecycled()) {
			canvas.drawBitmap(trackBitmap, left, top, null);
		}

		fillBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.star_progress_drawable, totalWidth, totalHeight);	

		if (width > 0) {
			try {
				// Crops the fill from its left edge to the progress width; a width wider than the
				// loaded bitmap throws, and the draw then ends without the text.
				fillBitmap = Bitmap.createBitmap(fillBitmap, 0, 0, (int) width,
						fillBitmap.getHeight());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			}
			fillBitmap = roundBitmap((int) width, height, fillBitmap,
					cornerRadius);

			if (fillBitmap != null && !fillBitmap.isRecycled()) {
				canvas.drawBitmap(fillBitmap, left, top, null);
			}
		}
		canvas.drawText(progressText, textX, textY, textPaint);
	}

	/**
	 * 设定进度文字，格式为"当前值/总值"
	 * */
	public void setProgress(String progress) {
		progressText = progress == null ? "" : progress;
		// A string of one character or fewer only replaces the text; the fill width and text
		// position keep their earlier values.
		if (progress == null || progress.length() <= 1) {
			return;
		}
		String params[] = progress.split("/");
		// The input must be two numeric parts joined by "/", and a zero total empties the fill.
		// With totalWidth 85, "3/10" gives 3 * 85 / 10 = 25 in long division.
		if (Integer.parseInt(params[1]) == 0) {
			width = 0;
		} else {
			width = (Long.parseLong(params[0]) * totalWidth) / Long
					.parseLong(params[1]);
		}
		if (width > totalWidth) {
			width = totalWidth;
		}
		update();
		postInvalidate();

	}
}
