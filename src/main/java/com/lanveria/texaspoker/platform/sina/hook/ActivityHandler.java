/*
 * Drives the version downloader screen on the main thread. Download threads post byte counts,
 * which are summed into the activity's progress; once the count reaches the full size, the
 * download state is reset, its record is dropped and the downloaded package is opened.
 */
package com.lanveria.texaspoker.platform.sina.hook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.platform.sina.entity.Downloader;

import java.io.File;

/**
 * Messages of the version downloader screen: 2 starts it (loading the recorded download), 1 is a
 * chunk of arg1 bytes written (progress, and the installer once complete), 101 a failed download.
 */
public class ActivityHandler extends Handler {
	public static final int MSG_CHUNK = 1;
	public static final int MSG_INIT = 2;
	public static final int MSG_ERROR = 101;

	private final CheckVersionActivity activity;

	public ActivityHandler(CheckVersionActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the screen is finishing, only chunk messages are still handled, so a download can
		// still complete and install after the screen closes.
		if (activity.isFinishing() && msg.what != MSG_CHUNK)
			return;
		switch (msg.what) {
		case MSG_INIT:
			activity.showLoadingDialog();
			break;
		case MSG_CHUNK:
			activity.downloadedSize += msg.arg1;
			LanveriaApp.getApplication().complete = activity.downloadedSize;
			if (activity.maxSize > 0) {
				// Multiplying as a long avoids int overflow: 1,000,000 of 4,000,000 bytes gives
				// 100,000,000 / 4,000,000 = 25. With maxSize 0, bytes are still summed, but no
				// progress is shown and completion never happens.
				int percent = (int) (activity.downloadedSize * 100L / activity.maxSize);
				// The UI updates only when the whole-number percent changes.
				if (percent != CheckVersionActivity.progress) {
					CheckVersionActivity.progress = percent;
					activity.updateProgress(percent);
				}
				if (activity.downloadedSize >= activity.maxSize)
					onComplete();
			}
			break;
		case MSG_ERROR:
			LanveriaApp.getApplication().showToast(activity.getString(R.string.network_err));
			activity.initUi();
			break;
		}
	}

	private void onComplete() {
		Downloader.state = Downloader.IDLE;
		LanveriaApp.getApplication().isLoading = false;
		if (activity.downloader != null)
			activity.downloader.deleteRecord(LanveriaApp.newVersionUrl);
		activity.buildNotificationIntent(100);
		activity.openApk(new File(LanveriaApp.getApplication().SD_PATH));
	}
}
