/*
 * Polls DownloadManager's download states every 500 ms while ChatPopupWindow.running is true. For
 * each entry it posts a pending, failed or progress task chosen by that entry's state code, and
 * every state other than pending or failed counts as progress.
 */
package com.lanveria.texaspoker.application.popupwindow;

import java.util.HashMap;
import java.util.Iterator;

import com.lanveria.texaspoker.base.download.DownloadManager;

public class ChatPopupWindow$ReadDataThread implements Runnable {
	final ChatPopupWindow window;

	public ChatPopupWindow$ReadDataThread(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		while (ChatPopupWindow.running) {
			try {
				HashMap temp = DownloadManager.getDownloadStates();
				int i = 0;
				Iterator iterator = temp.keySet().iterator();
				while (iterator.hasNext()) {
					String str = (String) iterator.next();
					if (((Integer) temp.get(str)).intValue() == DownloadManager.STATE_PENDING) {
						// Each task id is offset by the entry's position i in this pass of the
						// iteration.
						PendingDownloadTask task = new PendingDownloadTask(
								this, 111 + i, null, str);
						task.post();

					} else if (((Integer) temp.get(str)).intValue() == DownloadManager.STATE_FAILED) {
						FailedDownloadTask task = new FailedDownloadTask(this,
								112 + i, null, str);
						task.post();
					} else {
						// The whole state map is passed along with the key.
						ProgressDownloadTask task = new ProgressDownloadTask(
								this, 113 + i, null, str, temp);
						task.post();
					}
					i++;
				}
				// running is only checked again after this sleep, so clearing it stops the loop
				// within about 500 ms. An interrupt is only printed and does not end the loop.
				Thread.sleep(500);

			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

	}

}
