package com.lanveria.texaspoker.application.module.sound;

import java.util.Locale;

/** File names from download addresses, and sizes for display. */
public class FileNameUtil {
	/** The last path segment of url without its query, e.g. ".../sound_v3.zip?x=1" gives "sound_v3.zip". */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		int slash = name.lastIndexOf('/');
		return slash >= 0 ? name.substring(slash + 1) : name;
	}

	/** Bytes as B, K or M with one decimal, e.g. 1572864 gives "1.5M". */
	public static String formatSize(long size) {
		if (size < 1024L) {
			return size + "B";
		}
		if (size < 1024L * 1024L) {
			return String.format(Locale.US, "%.1fK", size / 1024.0);
		}
		return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024.0));
	}
}
