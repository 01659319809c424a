package com.lanveria.texaspoker.platform.sina.hook;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.ThreadInfo;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.platform.sina.entity.Downloader;

/**
 * Prepares the version downloader behind the loading dialog: creates the Downloader for the new
 * version's address and reads what an earlier, interrupted download already got; then the screen
 * is set up. Backing out closes the screen.
 */
public class LoadingListener extends BackgroundTask {
	private final CheckVersionActivity activity;

	public LoadingListener(CheckVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThreadRun() {
		String url = LanveriaApp.newVersionUrl;
		activity.downloader = new Downloader(url, LanveriaApp.getApplication().SD_PATH,
				activity.threadCount, activity, activity.mHandler);
		if (activity.dao != null && url != null && !activity.dao.isFirstDownload(url)) {
			int total = 0;
			int done = 0;
			for (ThreadInfo info : activity.dao.getThreadInfos(url)) {
				total += info.getEndPos() - info.getStartPos() + 1;
				done += info.getCompletedBytes();
			}
			activity.maxSize = total;
			activity.downloadedSize = done;
		}
	}

	@Override
	public void onAfterUIRun() {
		if (!activity.isFinishing())
			activity.initUi();
	}

	@Override
	public void onUIBackPressed() {
		activity.finish();
	}
}
