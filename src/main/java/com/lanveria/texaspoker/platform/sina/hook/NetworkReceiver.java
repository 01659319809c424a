package com.lanveria.texaspoker.platform.sina.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.utils.NetworkUtils;

/**
 * Connectivity changes while the version downloader screen is shown: losing the network pauses
 * the download, getting it back resumes a download that was under way.
 */
public class NetworkReceiver extends BroadcastReceiver {
	private final CheckVersionActivity activity;

	public NetworkReceiver(CheckVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.downloader == null)
			return;
		if (!NetworkUtils.isNetworkConnected(context)) {
			if (activity.downloader.isDownloading()) {
				activity.downloader.pause();
				LanveriaApp.getApplication().showToast(activity.getString(R.string.network_err));
			}
		} else if (LanveriaApp.getApplication().isLoading && !activity.downloader.isDownloading()) {
			activity.downloader.start2();
		}
	}
}
