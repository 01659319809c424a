package com.lanveria.entity.sound;

import android.content.Context;

/** The screen that follows the sound pack's download: its progress listener and loading text. */
public class GameManager {
	private static final GameManager current = new GameManager();

	public Context mContext;
	/** Id of the screen's loading text, hidden when the download is in; 0: none. */
	public int loadingViewId;
	public ProgressListener progressListener;
	private volatile boolean downloadComplete;

	public static GameManager getCurrent() {
		return current;
	}

	public void setDownloadComplete(boolean complete) {
		downloadComplete = complete;
	}

	public boolean isDownloadComplete() {
		return downloadComplete;
	}

	/** Hears the download's percent. */
	public interface ProgressListener {
		void onProgress(int percent);
	}
}
