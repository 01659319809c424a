/*
 * Gives the chat's picture and voice folders under lanveria_kefu, creating them on each call, and
 * derives file names from URIs.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where the chat keeps its pictures and voice files.
 */
public class IMFileHelper {

	private static File dir(Context context, String name) {
		// The app's external files folder is used when it is available, otherwise its internal
		// files folder. mkdirs leaves an existing folder as it is.
		File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(),
				"lanveria_kefu/" + name);
		dir.mkdirs();
		return dir;
	}

	public static File getPictureDir(Context context) {
		return dir(context, "picture");
	}

	public static File getVoiceDir(Context context) {
		return dir(context, "voice");
	}

	public static String getPictureWritePath(Context context, String fileName) {
		return new File(getPictureDir(context), fileName).getAbsolutePath();
	}

	/** The last part of a file's address. */
	public static String getFileNameByUri(String uri) {
		String name = Uri.parse(uri).getLastPathSegment();
		// For example, "a/b/c.jpg" gives "c.jpg". A URI with no path segment falls back to
		// Md5Util.encode of the whole URI.
		return name == null ? Md5Util.encode(uri) : name;
	}
}
