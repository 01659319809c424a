package com.lanveria.texaspoker.platform.sina.entity;

import android.os.Message;

/**
 * A message from a download thread to the downloader screen's handler (101 = download failed).
 */
public class DownloadMessage {
	private final Downloader.MyThread source;
	private final int what;
	private final Object obj;

	public DownloadMessage(Downloader.MyThread source, int what, Object obj) {
		this.source = source;
		this.what = what;
		this.obj = obj;
	}

	public void post() {
		if (source == null || source.owner == null || source.owner.mHandler == null)
			return;
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		source.owner.mHandler.sendMessage(msg);
	}
}
