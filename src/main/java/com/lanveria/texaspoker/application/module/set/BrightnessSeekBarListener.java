package com.lanveria.texaspoker.application.module.set;

import android.widget.SeekBar;

/**
 * Progress 0..max maps to brightness minBrightness..minBrightness+max. The window follows while
 * dragging; the system setting is written when the drag ends.
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final SetActivity activity;

	BrightnessSeekBarListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.currentBrightness = progress + activity.minBrightness;
		activity.windowParams.screenBrightness = activity.currentBrightness / 255f;
		activity.getWindow().setAttributes(activity.windowParams);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		try {
			activity.setScreenBrightness(activity.getContentResolver(), activity.currentBrightness);
		} catch (SecurityException e) {
			// Without WRITE_SETTINGS only this window keeps the brightness.
		}
	}
}
