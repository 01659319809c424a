package com.lanveria.entity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lanveria.texaspoker.LanveriaApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The game's files on the phone's storage: pictures, and voice clips kept by key. */
public class SDTools {

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The game's own cache folder. */
	public static String getTempPath() {
		return LanveriaApp.getApplication().getCacheDir().getAbsolutePath();
	}

	/** Saves the bitmap as name.png in dir. */
	public static boolean saveBitmap(Activity activity, String dir, String name, Bitmap bitmap) {
		return saveBitmap(activity, dir, name, bitmap, "PNG");
	}

	/** Saves the bitmap as name.png or name.jpg in dir, as format says. */
	public static boolean saveBitmap(Activity activity, String dir, String name, Bitmap bitmap, String format) {
		boolean png = "PNG".equalsIgnoreCase(format);
		try {
			File file = new File(dir, name + (png ? ".png" : ".jpg"));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	private static File voiceFile(String key) {
		return new File(getTempPath() + File.separator + "voice", key);
	}

	public static boolean saveByteArray(String key, byte[] data) {
		try {
			File file = voiceFile(key);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static byte[] getByteArray(String key) {
		try {
			return Files.readAllBytes(voiceFile(key).toPath());
		} catch (Exception e) {
			return null;
		}
	}

	/** The number of files in the folder and below. */
	public static int getDirSize(File dir) {
		File[] files = dir.listFiles();
		int n = 0;
		for (File f : files == null ? new File[0] : files) {
			n += f.isDirectory() ? getDirSize(f) : 1;
		}
		return n;
	}

	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			f.delete();
		}
	}
}
