/*
 * Deletes everything inside the app's internal cache folder and, when there is one, its external
 * cache folder. The two folders themselves stay in place.
 */
package com.lanveria.common;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders (internal and, when mounted, external) at boot.
 */
public class CacheCleaner {

	private final Context context;

	public CacheCleaner(Context context) {
		this.context = context;
	}

	public void clear() {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		// A null folder, or one that cannot be listed, gives null here, so nothing is deleted.
		// getExternalCacheDir returns null when external storage is not available.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Children go first, since delete only removes a directory once it is empty.
				deleteContents(f);
			}
			f.delete();
		}
	}
}
