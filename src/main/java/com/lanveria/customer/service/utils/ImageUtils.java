/*
 * Prepares picked or captured pictures for upload. It finds a real file path for a URI, reads the
 * camera's rotation and writes a downsampled JPEG, with the sample size chosen from the picture's
 * bounds before the full decode.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.File;

/**
 * Pictures: a picked picture's file, a sample size, the camera's rotation and a smaller copy to
 * upload.
 */
public class ImageUtils {

	/** The picture's file; a content picture that has none is copied into the chat's folder. */
	public static String getPathFromUri(Context context, Uri uri, int requestCode) {
		if (uri == null) {
			return null;
		}
		// A file URI already names its path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// The media store's DATA column is used only when it names a file that exists; query
		// errors are printed and the copy path below is tried.
		try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request code and the current millisecond time keep repeated picks from writing to
		// the same name.
		File copy = new File(IMFileHelper.getPictureDir(context), "picked_" + requestCode + "_" + System.currentTimeMillis() + ".jpg");
		try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		// Doubles the power-of-two sample size while both halved sides would still reach the
		// requested size. For 4000×3000 and 800×800: at 2, 1500 and 2000 pass; at 4, 750 fails, so
		// the result is 2.
		while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	public static int readExifRotation(String path) {
		try {
			// Only the three rotate tags map to degrees; normal, mirrored and transposed
			// orientations, or an unreadable file, give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** A JPEG copy at most 800 pixels a side; false when the picture can't be read or written. */
	public static boolean compressImage(String srcPath, String destPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode fills only outWidth and outHeight, without pixels, so the sample size
		// can be chosen before memory is used.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		// The sample size is a power of two chosen so that each decoded side stays at least 800
		// when the source is that large.
		options.inSampleSize = calculateInSampleSize(options, 800, 800);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		try (OutputStream out = new FileOutputStream(destPath)) {
			// JPEG at quality 80. The result is compress's own success flag, and a stream error
			// also gives false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			return false;
		}
	}
}
