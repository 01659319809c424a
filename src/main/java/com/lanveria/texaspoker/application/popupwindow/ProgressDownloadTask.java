package com.lanveria.texaspoker.application.popupwindow;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * On the main thread: the progress (percent) of a pack download of ChatPopupWindow is stored and
 * the download grid redrawn.
 */
public class ProgressDownloadTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	final ChatPopupWindow$ReadDataThread thread;
	final int id;
	final String key;
	final HashMap states;

	public ProgressDownloadTask(ChatPopupWindow$ReadDataThread thread, int id, Object data, String key, HashMap states) {
		this.thread = thread;
		this.id = id;
		this.key = key;
		this.states = states;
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
		Object progress = states.get(key);
		if (progress instanceof Integer) {
			window.downloadProgress.put(key, progress);
			window.messageListener.onMessage(id, null);
		}
	}
}
