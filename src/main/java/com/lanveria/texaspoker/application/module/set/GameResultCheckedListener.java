package com.lanveria.texaspoker.application.module.set;

/** Game result tip: stored as "gameresulttip". */
class GameResultCheckedListener extends SettingCheckedListener {
	GameResultCheckedListener(SetActivity activity) {
		super(activity, "gameresulttip");
	}
}
