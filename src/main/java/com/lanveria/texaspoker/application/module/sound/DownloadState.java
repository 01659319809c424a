package com.lanveria.texaspoker.application.module.sound;

import com.lanveria.texaspoker.LanveriaApp;

/** The one sound pack download of the process: where it goes, how it stands, the running task. */
public class DownloadState {
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_FINISHED = 2;
	public static final int STATE_FAILED = 3;

	/** Folder of the pack (ends with a separator); the pack is unzipped into it. */
	public static String downloadDir = defaultDir();
	public static String savedFileName = "";
	public static int state = STATE_IDLE;
	public static DownloadTask currentTask;

	private static String defaultDir() {
		LanveriaApp app = LanveriaApp.getApplication();
		if (app != null && app.getFilesDir() != null) {
			return app.getFilesDir().getAbsolutePath() + "/sound/";
		}
		return System.getProperty("java.io.tmpdir") + "/sound/";
	}
}
