package com.lanveria.texaspoker.base.download;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Starts and cancels one resource download (an Async into DownloadState.localPath). A URL that is
 * already downloading or ready is not started again.
 */
public class DownloadTask {
	private final Context context;
	private final String url;
	private final int category;
	private final int index;
	private final DownloadListener listener;
	private boolean useSubDir = false;
	private Async async;

	public DownloadTask(Context context, String url, int category, int index,
			DownloadListener listener) {
		this.context = context;
		this.url = url;
		this.category = category;
		this.index = index;
		this.listener = listener;
	}

	/** Unpack into a folder named after the file instead of localPath itself. */
	public void setUseSubDir(boolean useSubDir) {
		this.useSubDir = useSubDir;
	}

	/** Starts the download; false when it is already running or done. */
	public boolean start() {
		synchronized (DownloadState.tasks) {
			Integer state = DownloadState.states.get(url);
			if (DownloadState.tasks.containsKey(url)
					|| (state != null && state.intValue() == DownloadState.STATE_READY)) {
				return false;
			}
			async = new Async(context, url, category, index, listener);
			async.setUseSubDir(useSubDir);
			DownloadState.tasks.put(url, async);
		}
		DownloadState.setProgress(UrlUtil.getFolderName(url), 0);
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {String.valueOf(index)});
		return true;
	}

	/** Stops the download; the temp file stays, so a new start resumes it. */
	public void cancel() {
		synchronized (DownloadState.tasks) {
			DownloadState.tasks.remove(url);
		}
		if (async != null) {
			async.cancel(true);
		}
	}

	public boolean isRunning() {
		return async != null && async.getStatus() == AsyncTask.Status.RUNNING;
	}

	public String getUrl() {
		return url;
	}
}
