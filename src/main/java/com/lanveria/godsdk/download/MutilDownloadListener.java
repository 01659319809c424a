package com.lanveria.godsdk.download;

/** The course of one download of MutilDownloadManager, told on the main thread. */
public interface MutilDownloadListener {
	void onStart();

	/** finishTime: when the file was saved, in milliseconds since 1970. */
	void onSuccess(String finishTime);

	void onFailed(String reason);

	void onLoading(long currentSize, long totalSize);

	void onCancel();
}
