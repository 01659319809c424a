/*
 * Detaches a view's background, and an ImageView's image, then recycles their bitmaps;
 * BackgroundHelper uses it for backgrounds it did not decode itself.
 */
package com.lanveria.texaspoker.application.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Frees a view's background (and image) bitmaps when its screen goes away.
 */
public class DrawableCleaner {

	@SuppressWarnings("deprecation")
	public void clean(View view) {
		if (view == null)
			return;
		Drawable background = view.getBackground();
		// The drawable is detached before recycling so the view never draws a recycled bitmap.
		view.setBackgroundDrawable(null);
		recycle(background);
		if (view instanceof ImageView) {
			Drawable image = ((ImageView) view).getDrawable();
			((ImageView) view).setImageDrawable(null);
			recycle(image);
		}
	}

	static void recycle(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
		// Non-bitmap drawables only lose their callback to the view.
		if (drawable != null)
			drawable.setCallback(null);
	}
}
