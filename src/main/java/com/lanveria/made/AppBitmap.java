package com.lanveria.made;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Loads the engine's images from the app's assets, or from a file path. */
public class AppBitmap {

	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/** Called by the engine: the image's ARGB pixels, or null when it can't be read. */
	public static int[] getPixels(String path) {
		Bitmap bitmap = null;
		try {
			if (path.startsWith("/")) {
				bitmap = BitmapFactory.decodeFile(path);
			} else {
				InputStream in = context.getAssets().open(path);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h + 2];
		bitmap.getPixels(pixels, 2, w, 0, 0, w, h);
		pixels[0] = w;
		pixels[1] = h;
		return pixels;
	}
}
