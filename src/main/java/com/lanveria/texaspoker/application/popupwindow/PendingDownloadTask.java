package com.lanveria.texaspoker.application.popupwindow;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.application.animation.room.ExpressionPack;
import com.lanveria.texaspoker.application.animation.room.ExpressionPackManager;
import com.lanveria.texaspoker.base.download.DownloadManager;

/**
 * On the main thread: a pack download of ChatPopupWindow reached DownloadManager.STATE_PENDING,
 * the state DownloadManager reports for a download whose file is complete. The pack is no longer
 * downloadable, its progress is dropped and the grid and tabs are redrawn.
 */
public class PendingDownloadTask implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	final ChatPopupWindow$ReadDataThread thread;
	final int id;
	final String key;

	public PendingDownloadTask(ChatPopupWindow$ReadDataThread thread, int id, Object data, String key) {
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
		Object packKey = ChatPopupWindow.downloadingPackages.remove(key);
		ExpressionPack pack = ExpressionPackManager.getInstance().findPack(packKey == null ? key : packKey.toString());
		if (pack != null) {
			pack.setDownloadable(false);
		}
		DownloadManager.getDownloadStates().remove(key);
		window.messageListener.onMessage(id, Boolean.TRUE);
	}
}
