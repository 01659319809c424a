package com.lanveria.texaspoker.application.activity;

/**
 * The exit question of the hall: the confirming button (0) leaves the game.
 */
class ExitGameListener extends ExitConfirmListener {

	ExitGameListener(HallActivity activity) {
		super(activity);
	}
}
