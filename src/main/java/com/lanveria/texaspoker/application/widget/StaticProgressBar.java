/*
 * A progress bar whose fill width and centred label both come from a "current/total" string. The
 * track width comes from the maxLength attribute, which defaults to 150 scaled pixels. The fill
 * may span that width less 8 scaled pixels and is drawn at an inset of 4 by 3. setProgress
 * computes the fill width and refits the label, and onDraw crops and rounds a fresh copy of the
 * fill image on every draw.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * 
 * 带进度文字的进度条
 * 
 */
public class StaticProgressBar extends View {

	private static final int DEFAULT_LENGTH = ScreenScale.scaleWidth(150);

	Bitmap trackBitmap;

	Bitmap fillBitmap;

	int maxWidth;

	Paint textPaint;

	String progressText;

	int totalWidth;

	int textX;

	int textY;

	int totalHeight;

	int height;

	float width;

	float spareFloat;

	private final float cornerRadius = 10;

	public StaticProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressText = "1/1";

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.StaticProgressBar);
		totalWidth = (int) a.getDimension(
				R.styleable.StaticProgressBar_maxLength, DEFAULT_LENGTH);
		a.recycle();
		init();
	}

	public StaticProgressBar(Context context) {
		this(context, null);
		init();
	}
	
	private void init() {
		totalHeight = ScreenScale.scaleHeight(15);
		trackBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.load_down, totalWidth,
				totalHeight + ScreenScale.scaleHeightAlt(6));
		maxWidth = totalWidth - ScreenScale.scaleWidth(8);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(ScreenScale.scaleWidth(13));
		// An initial fill of one fifth of the track, shown until setProgress runs; integer
		// division means 150 gives 30.
		width = totalWidth / 5;
		height = totalHeight;

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		final float fontHeight = fm.descent - fm.ascent; // 计算出字体高度
		// The baseline sits halfway across the font height plus the track height, which roughly
		// centres the text vertically.
		textY = (int) ((fontHeight + totalHeight) / 2);

		update();
	}

	private void update() {
		// Shrinks the text one size unit at a time until the label fits within maxWidth; nothing
		// raises the size again, so later labels stay at the reduced size.
		while (textPaint.measureText(progressText) >= maxWidth) {
			textPaint.setTextSize(textPaint.getTextSize() - 1);
		}
		textX = (int) (totalWidth - textPaint.measureText(progressText)) / 2;
	}

	public Bitmap roundBitmap(int width, int height, Bitmap bitmap, float radius) {
		Drawable drawable = new BitmapDrawable(bitmap);
		Bitmap target = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, width, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(0xffff0000);
		canvas.drawRoundRect(rect, ScreenScale.scaleFloat(radius),
				ScreenScale.scaleFloat(radius), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, width, height);
		canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(canvas);
		canvas.restore();

		return target;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (trackBitmap != null && !trackBitmap.isRecycled()) {
			canvas.drawBitmap(trackBitmap, 0, 0, null);
		}

		// Loaded at its natural size, so the crop below throws when width exceeds that bitmap's
		// width, and the draw then ends before the label.
		fillBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.load_room);

		if (width > 0) {
			try {
				fillBitmap = Bitmap.createBitmap(fillBitmap, 0, 0, (int) width,
						fillBitmap.getHeight());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			}
			fillBitmap = roundBitmap((int) width, height, fillBitmap,
					cornerRadius);

			if (fillBitmap != null && !fillBitmap.isRecycled()) {
				// The 4 and 3 scaled-pixel offsets match the 8 pixels taken off maxWidth, so the
				// fill is centred horizontally in the track.
				canvas.drawBitmap(fillBitmap, ScreenScale.scaleWidth(4),
						ScreenScale.scaleHeight(3), null);
			}

		}
		canvas.drawText(progressText, textX, textY, textPaint);
	}

	/**
	 * 设定进度文字，格式为"当前值/总值"
	 * */
	public void setProgress(String progress) {
		progressText = progress == null ? "" : progress;
		if (progress == null || progress.length() <= 1) {
			return;
		}
		String params[] = progress.split("/");

		// The text must be two numeric parts joined by "/". With maxWidth 142, "5/20" gives 5 *
		// 142 / 20 = 35, and any overshoot is clamped to maxWidth.
		if (Long.parseLong(params[1]) == 0) {
			width = 0;
		} else {
			width = (Long.parseLong(params[0]) * maxWidth) / (Long
					.parseLong(params[1]));
		}
		if (width > maxWidth) {
			width = maxWidth;
		}
		update();
		postInvalidate();
	}
}
