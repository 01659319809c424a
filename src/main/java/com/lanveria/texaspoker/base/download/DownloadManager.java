package com.lanveria.texaspoker.base.download;

import java.util.HashMap;

/**
 * Progress view of the downloads for the chat panel: file key to progress, where STATE_PENDING
 * marks a finished file waiting to be taken into use and STATE_FAILED a failed one.
 */
public class DownloadManager {
	public static final int STATE_PENDING = DownloadState.STATE_FINISHED;
	public static final int STATE_FAILED = DownloadState.STATE_FAILED;

	public static HashMap getDownloadStates() {
		return DownloadState.getDownloadStates();
	}
}
