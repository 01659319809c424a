package com.lanveria.texaspoker.application.module.set;

/** Card type tip: stored as "opencardtype". */
class CardTypeCheckedListener extends SettingCheckedListener {
	CardTypeCheckedListener(SetActivity activity) {
		super(activity, "opencardtype");
	}
}
