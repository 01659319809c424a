/*
 * Called with the finished file's absolute path once FileDownloader has renamed it.
 */
package com.lanveria.entity.downloader.file;

public interface DownloadFinishListener {

	void onDownloadFinshed(String path);
}
