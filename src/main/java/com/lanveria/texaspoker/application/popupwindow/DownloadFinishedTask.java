package com.lanveria.texaspoker.application.popupwindow;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.application.animation.room.EmotionManager;
import com.lanveria.texaspoker.application.animation.room.EmotionPackage;

/**
 * On the main thread: an emotion package finished downloading. It counts as downloaded, and the
 * package list and tab strip of the room chat are rebuilt.
 */
public class DownloadFinishedTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	final RoomChatPopupWindow.ReadDataThread thread;
	final String key;

	public DownloadFinishedTask(RoomChatPopupWindow.ReadDataThread thread, int id, Object data, String key) {
		this.thread = thread;
		this.key = key;
	}

	public void post() {
		MAIN.post(this);
	}

	@Override
	public void run() {
		RoomChatPopupWindow window = thread.window;
		// only packages started from this popup are followed
		if (!window.downloadProgress.containsKey(key)) {
			return;
		}
		window.downloadProgress.remove(key);
		RoomChatPopupWindow.emotionDownloaded.put(key, Boolean.TRUE);
		EmotionPackage emotion = EmotionManager.getInstance().findPackage(key);
		if (emotion != null) {
			emotion.setDownloaded(true);
		}
		if (window.isShowing()) {
			window.refreshEmotionList();
			window.refreshEmotionTypes();
		}
	}
}
