package com.lanveria.texaspoker.base.download;

/**
 * Outcome of a resource download, called on the main thread. id is the message id of the
 * outcome (4328 ready, 4329 failed verification or unpacking).
 */
public interface DownloadListener {
	/** The file is downloaded, verified and unpacked. */
	void onDownloadSuccess(int id, String url);

	/** The transfer failed (no connection, HTTP error, write error). */
	void onDownloadError();

	/** The file arrived but did not verify or unpack. */
	void onDownloadBroken(int id);
}
