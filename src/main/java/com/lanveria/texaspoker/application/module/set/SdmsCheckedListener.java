/*
 * Only stores the switch under "sdms"; no field of SetActivity changes.
 */
package com.lanveria.texaspoker.application.module.set;

/** 手动模式: stored as "sdms". */
class SdmsCheckedListener extends SettingCheckedListener {
	SdmsCheckedListener(SetActivity activity) {
		super(activity, "sdms");
	}
}
