package com.lanveria.entity.file;

import android.graphics.Bitmap;
import android.os.Environment;

import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Files of the game on the phone's storage. */
public class FileUtil {

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Saves the bitmap as a JPEG named name in dir; false when it can't be written. */
	public static boolean saveImage(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return false;
		}
		try {
			File file = new File(dir, name);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Saves the bitmap in the game's image folder and returns the saved name, or null. */
	public static String saveImage(Bitmap bitmap, String name) {
		return saveImage(bitmap, AppActivity.mActivity.getImagePath(), name) ? name : null;
	}

	/** The largest centred square of the bitmap. */
	public static Bitmap squareImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}
}
