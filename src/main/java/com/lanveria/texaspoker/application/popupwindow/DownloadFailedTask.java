package com.lanveria.texaspoker.application.popupwindow;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * On the main thread: an emotion package download failed. Its progress is dropped, so the
 * download button shows again, and the player is told.
 */
public class DownloadFailedTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	final RoomChatPopupWindow.ReadDataThread thread;
	final String key;

	public DownloadFailedTask(RoomChatPopupWindow.ReadDataThread thread, int id, Object data, String key) {
		this.thread = thread;
		this.key = key;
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
		window.downloadProgress.remove(key);
		RoomChatPopupWindow.emotionDownloaded.remove(key);
		if (window.isShowing()) {
			window.refreshEmotionList();
			LanveriaApp.getApplication().showToastTop(LanveriaApp.getApplication().getString(R.string.net_error));
		}
	}
}
