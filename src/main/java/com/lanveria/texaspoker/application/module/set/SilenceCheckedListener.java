package com.lanveria.texaspoker.application.module.set;

import android.media.AudioManager;

import com.lanveria.texaspoker.base.config.SettingStore;

/**
 * Silent mode, stored as "jyms": turning it on mutes the music stream, turning it off restores
 * the volume saved under "volume".
 */
class SilenceCheckedListener extends SettingCheckedListener {
	SilenceCheckedListener(SetActivity activity) {
		super(activity, "jyms");
	}

	@Override
	void onStored(boolean checked) {
		activity.silenceEnabled = checked;
		if (checked) {
			int volume = activity.getMusicVolume();
			if (volume > 0) {
				SettingStore.putInt("volume", volume);
			}
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			activity.volumeSeekBar.setProgress(0);
		} else if (activity.getMusicVolume() == 0) {
			activity.restoreVolume();
			activity.volumeSeekBar.setProgress(activity.getMusicVolume());
		}
	}
}
