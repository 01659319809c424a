package com.lanveria.texaspoker.base.download;

/**
 * File and folder names derived from download URLs.
 */
public class UrlUtil {

	/** The last path segment without query: "http://h/a/b/emo1.zip?v=2" gives "emo1.zip". */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		int hash = path.indexOf('#');
		if (hash >= 0) {
			path = path.substring(0, hash);
		}
		int slash = path.lastIndexOf('/');
		String name = slash >= 0 ? path.substring(slash + 1) : path;
		return name.length() == 0 ? String.valueOf(url.hashCode() & 0x7fffffff) : name;
	}

	/** The file name without extension: "emo1.zip" gives "emo1". */
	public static String getFolderName(String url) {
		String name = getFileName(url);
		int dot = name.indexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
