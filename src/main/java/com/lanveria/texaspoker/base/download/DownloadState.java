package com.lanveria.texaspoker.base.download;

import android.os.Environment;

import com.lanveria.texaspoker.LanveriaApp;

import java.io.File;
import java.util.HashMap;

/**
 * Shared state of the resource downloads (Async): per URL the running task and its state, per
 * file key (file name without extension) the progress 0..100 or one of the PROGRESS_* marks, and
 * the paths the downloads use.
 */
public class DownloadState {
	/** Progress mark of a file that is downloaded and verified. */
	public static final int PROGRESS_DONE = 100;
	/** Progress mark of a file whose download failed. */
	public static final int PROGRESS_FAILED = -1;

	/** Progress-map value of a finished file (same as PROGRESS_DONE). */
	public static final int STATE_FINISHED = PROGRESS_DONE;
	/** Failed download; used in both maps (same as PROGRESS_FAILED). */
	public static final int STATE_FAILED = PROGRESS_FAILED;
	/** URL state: all bytes are in, not yet verified. */
	public static final int STATE_DOWNLOADED = 1001;
	/** URL state: verified and unpacked, ready to use. */
	public static final int STATE_READY = 1002;
	/** URL state: the file failed verification. */
	public static final int STATE_BROKEN = 1003;

	/** Download folder, ending in a separator. */
	public static String localPath = defaultPath();
	/** The file handleResult is finishing. */
	public static String currentFileName = "";
	/** Cache key of a finished resource; every "#" becomes the file name. */
	public static String cacheKeyPattern = "download_#";

	/** URL to state (STATE_*). */
	public static final HashMap<String, Integer> states = new HashMap<String, Integer>();
	/** URL to its running task. */
	public static final HashMap<String, Async> tasks = new HashMap<String, Async>();

	private static final HashMap<String, Integer> progress = new HashMap<String, Integer>();

	private static String defaultPath() {
		File dir = null;
		try {
			LanveriaApp app = LanveriaApp.getApplication();
			if (app != null) {
				dir = app.getExternalFilesDir("download");
				if (dir == null) {
					dir = new File(app.getFilesDir(), "download");
				}
			}
		} catch (RuntimeException e) {
			dir = null;
		}
		if (dir == null) {
			dir = new File(Environment.getExternalStorageDirectory(), "texaspoker/download");
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static void setProgress(String key, int value) {
		synchronized (progress) {
			progress.put(key, value);
		}
	}

	/** A copy of the file key to progress map, safe to iterate on another thread. */
	public static HashMap getDownloadStates() {
		synchronized (progress) {
			return new HashMap<String, Integer>(progress);
		}
	}
}
