/*
 * Keeps SetActivity's automaticSatdownEnabled field in step with the checkbox through onStored.
 */
package com.lanveria.texaspoker.application.module.set;

/** Auto sit-down: stored as "automatic". */
class AutoSitDownCheckedListener extends SettingCheckedListener {
	AutoSitDownCheckedListener(SetActivity activity) {
		super(activity, "automatic");
	}

	@Override
	void onStored(boolean checked) {
		activity.automaticSatdownEnabled = checked;
	}
}
