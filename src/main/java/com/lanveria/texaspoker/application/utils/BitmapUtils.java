/*
 * Makes resized, transformed and round-cornered copies of bitmaps; resize is the same as
 * transform, and roundBitmap and roundCorners are the same as toRoundCorner.
 */
package com.lanveria.texaspoker.application.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap scaling, transforming and corner rounding.
 */
public class BitmapUtils {

	/** Scales bitmap to width x height, then applies matrix (may be null). */
	public static Bitmap transform(Bitmap bitmap, int width, int height, Matrix matrix) {
		// A null bitmap or a non-positive size returns the argument itself, not a copy.
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// A null or identity matrix skips the second copy, so the result is exactly width x
		// height.
		if (matrix == null || matrix.isIdentity())
			return scaled;
		// The matrix can change the size: rotating a 100x50 scaled bitmap by 90 degrees gives
		// 50x100.
		return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height, Matrix matrix) {
		return transform(bitmap, width, height, matrix);
	}

	/** A copy of bitmap with corners rounded by radius pixels. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		// The output is always ARGB_8888 so the cut-off corners can be transparent, whatever the
		// input's config.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		// The rounded rectangle is the mask; radius 0 leaves a plain rectangular copy.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps bitmap pixels only where the mask was drawn, so the corners stay clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}

	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		return toRoundCorner(bitmap, radius);
	}
}
