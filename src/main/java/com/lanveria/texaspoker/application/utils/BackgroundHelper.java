package com.lanveria.texaspoker.application.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;

import java.util.HashMap;

/**
 * Sets large background pictures on views from drawable resources, decoding them itself so that
 * their bitmaps can be freed again (release/recycle) when the screen is left.
 */
public class BackgroundHelper {
	private final HashMap<View, Bitmap> bitmaps = new HashMap<View, Bitmap>();
	private final DrawableCleaner cleaner = new DrawableCleaner();

	public void setBackground(View view, int drawableId) {
		setBackground(view, drawableId, false);
	}

	/**
	 * opaque: the picture has no transparency, so it is decoded with 16-bit colour to halve its
	 * memory.
	 */
	@SuppressWarnings("deprecation")
	public void setBackground(View view, int drawableId, boolean opaque) {
		if (view == null)
			return;
		release(view);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = opaque ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(), drawableId, options);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		if (bitmap == null) {
			view.setBackgroundResource(drawableId);
			return;
		}
		bitmaps.put(view, bitmap);
		view.setBackgroundDrawable(new BitmapDrawable(LanveriaApp.getApplication().getResources(), bitmap));
	}

	/** Removes the background set here and frees its bitmap. */
	@SuppressWarnings("deprecation")
	public void release(View view) {
		if (view == null)
			return;
		Bitmap bitmap = bitmaps.remove(view);
		if (bitmap != null) {
			view.setBackgroundDrawable(null);
			if (!bitmap.isRecycled())
				bitmap.recycle();
		}
	}

	/** Removes and frees whatever background the view has. */
	public void releaseBackground(View view) {
		if (view == null)
			return;
		if (bitmaps.containsKey(view))
			release(view);
		else
			cleaner.clean(view);
	}

	public void recycle(View view) {
		releaseBackground(view);
	}
}
