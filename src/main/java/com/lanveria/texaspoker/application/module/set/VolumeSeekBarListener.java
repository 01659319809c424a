package com.lanveria.texaspoker.application.module.set;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.lanveria.texaspoker.base.config.SettingStore;

/**
 * Sets the music volume. Changes by the user are saved under "volume"; a volume above zero ends
 * silent mode.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final SetActivity activity;

	VolumeSeekBarListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser) {
			return;
		}
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		SettingStore.putInt("volume", progress);
		if (progress > 0) {
			activity.silenceCheckbox.setChecked(false);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
