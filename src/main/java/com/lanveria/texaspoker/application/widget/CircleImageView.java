/*
 * Paints a BitmapDrawable's bitmap as a circle the size of the shorter inner side, centred in the
 * padded area and scaled to cover it; any other drawable is drawn by ImageView.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to a circle (avatars). Drawables that are not
 * bitmaps are drawn as a plain ImageView does.
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A recycled bitmap or a view with no inner area draws nothing.
		if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
			return;
		}
		// Example: 100x80 inner area, 200x100 bitmap: diameter 80, scale max(0.4, 0.8) = 0.8 gives
		// 160x80, left 10, x shift 10 + (80 - 160) / 2 = -30, so the bitmap spans -30 to 130
		// around the circle centre (50, 40).
		float diameter = Math.min(width, height);
		// centre crop of the bitmap onto the circle
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		float left = getPaddingLeft() + (width - diameter) / 2f;
		float top = getPaddingTop() + (height - diameter) / 2f;
		matrix.reset();
		matrix.setScale(scale, scale);
		matrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f, top + (diameter - bitmap.getHeight() * scale) / 2f);
		// The shader is rebuilt on each draw, since the bitmap or the size may have changed; CLAMP
		// hardly matters because the scaled bitmap covers the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(left + diameter / 2f, top + diameter / 2f, diameter / 2f, paint);
	}
}
