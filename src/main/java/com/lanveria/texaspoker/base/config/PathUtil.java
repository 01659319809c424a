package com.lanveria.texaspoker.base.config;

import java.io.File;

/**
 * Paths of files saved under a preference key (see ConfigPrefs.putBitmap).
 */
public class PathUtil {

	/** The stored path for key, or null when nothing was saved or the file is gone. */
	public static String getFilePath(String key) {
		String path = Prefs.getString(key, null);
		if (path == null || path.length() == 0) {
			return null;
		}
		return new File(path).exists() ? path : null;
	}
}
