package com.lanveria.texaspoker.application.module.set;

/** Push switch: stored as "autotuisong" and reported to the server. */
class PushCheckedListener extends SettingCheckedListener {
	PushCheckedListener(SetActivity activity) {
		super(activity, "autotuisong");
	}

	@Override
	void onStored(boolean checked) {
		if (activity.pushEnabled != checked) {
			activity.pushEnabled = checked;
			activity.submitSettings(false);
		}
	}
}
