package com.lanveria.texaspoker.application.module.set;

/** Sound switch: stored as "sound_switch"; the download button follows it. */
class SoundSwitchCheckedListener extends SettingCheckedListener {
	SoundSwitchCheckedListener(SetActivity activity) {
		super(activity, "sound_switch");
	}

	@Override
	void onStored(boolean checked) {
		activity.soundEnabled = checked;
		activity.setDownloadButtonEnabled(checked);
	}
}
