package com.lanveria.texaspoker.application.module.set;

import android.view.View;

import com.lanveria.texaspoker.application.module.sound.SoundDownloadState;
import com.lanveria.texaspoker.application.module.sound.SoundDownloader;
import com.lanveria.texaspoker.core.R;

/**
 * Downloads or updates the sound pack while the sound switch is on; the downloader then drives
 * the button. Clicks during a running download are ignored.
 */
class SoundDownloadClickListener implements View.OnClickListener {
	private final SetActivity activity;

	SoundDownloadClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.soundEnabled || SoundDownloadState.currentState == SoundDownloadState.DOWNLOADING) {
			return;
		}
		View tips = activity.findViewById(R.id.sound_download_tips);
		if (tips != null) {
			tips.setVisibility(View.GONE);
		}
		SoundDownloader.getInstance().bindProgressButton(activity.soundDownloadButton);
	}
}
