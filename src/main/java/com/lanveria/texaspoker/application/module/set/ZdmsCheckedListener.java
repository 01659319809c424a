/*
 * Stores the switch under "zdms" through SettingCheckedListener, then copies it into
 * SetActivity.zdEnabled.
 */
package com.lanveria.texaspoker.application.module.set;

/** 自动模式: stored as "zdms". */
class ZdmsCheckedListener extends SettingCheckedListener {
	ZdmsCheckedListener(SetActivity activity) {
		super(activity, "zdms");
	}

	@Override
	void onStored(boolean checked) {
		activity.zdEnabled = checked;
	}
}
