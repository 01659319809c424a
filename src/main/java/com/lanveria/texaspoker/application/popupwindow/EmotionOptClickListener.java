package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.animation.room.EmotionPackage;
import com.lanveria.texaspoker.base.download.DownloadState;

/**
 * The download button of an emotion package (its tag is the package): marks the download as
 * started (progress 0), which the popup and its poller show until the download state says it
 * finished or failed.
 */
public class EmotionOptClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public EmotionOptClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof EmotionPackage)) {
			return;
		}
		EmotionPackage emotion = (EmotionPackage) v.getTag();
		String key = emotion.getPackageName();
		RoomChatPopupWindow.emotionDownloaded.put(key, Boolean.FALSE);
		window.downloadProgress.put(key, Integer.valueOf(0));
		DownloadState.setProgress(key, 0);
		window.updateDownloadProgress(key);
	}
}
