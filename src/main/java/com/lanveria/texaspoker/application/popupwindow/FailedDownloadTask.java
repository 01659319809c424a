package com.lanveria.texaspoker.application.popupwindow;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * On the main thread: a pack download of ChatPopupWindow failed. Its progress is dropped (the
 * download button shows again) and the player is told.
 */
public class FailedDownloadTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	final ChatPopupWindow$ReadDataThread thread;
	final int id;
	final String key;

	public FailedDownloadTask(ChatPopupWindow$ReadDataThread thread, int id, Object data, String key) {
		this.thread = thread;
		this.id = id;
		this.key = key;
	}

	public void post() {
		MAIN.post(this);
	}

	@Override
	public void run() {
		ChatPopupWindow window = thread.window;
		if (!window.downloadProgress.containsKey(key)) {
			return;
		}
		window.downloadProgress.remove(key);
		ChatPopupWindow.downloadingPackages.remove(key);
		window.messageListener.onMessage(id, Boolean.FALSE);
		LanveriaApp.getApplication().showToastTop(LanveriaApp.getApplication().getString(R.string.net_error));
	}
}
