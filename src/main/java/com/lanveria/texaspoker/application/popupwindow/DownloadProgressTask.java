package com.lanveria.texaspoker.application.popupwindow;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * On the main thread: the download progress (0 to 100) of an emotion package started from the
 * room chat is shown on its row.
 */
public class DownloadProgressTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	final RoomChatPopupWindow.ReadDataThread thread;
	final String key;
	final HashMap downloads;

	public DownloadProgressTask(RoomChatPopupWindow.ReadDataThread thread, int id, Object data, String key, HashMap downloads) {
		this.thread = thread;
		this.key = key;
		this.downloads = downloads;
	}

	public void post() {
		MAIN.post(this);
	}

	@Override
	public void run() {
		RoomChatPopupWindow window = thread.window;
		if (!window.downloadProgress.containsKey(key)) {
			return;
		}
		Object progress = downloads.get(key);
		if (progress instanceof Integer) {
			window.downloadProgress.put(key, (Integer) progress);
			window.updateDownloadProgress(key);
		}
	}
}
