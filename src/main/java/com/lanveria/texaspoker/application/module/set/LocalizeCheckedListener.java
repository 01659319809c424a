package com.lanveria.texaspoker.application.module.set;

/** Localize tip: stored as "gamelocalzetip". */
class LocalizeCheckedListener extends SettingCheckedListener {
	LocalizeCheckedListener(SetActivity activity) {
		super(activity, "gamelocalzetip");
	}
}
