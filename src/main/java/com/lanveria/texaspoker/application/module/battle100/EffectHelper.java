package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;

/** The sound of a betting area's result: 1 a win, 2 a loss, anything else silent. */
public class EffectHelper {
	public static final short EFFECT_NONE = 0;
	public static final short EFFECT_WIN = 1;
	public static final short EFFECT_LOSE = 2;

	public static void playEffect(short effect) {
		LanveriaApp app = LanveriaApp.getApplication();
		if (app == null) {
			return;
		}
		if (effect == EFFECT_WIN) {
			app.play("battle100_win");
		} else if (effect == EFFECT_LOSE) {
			app.play("battle100_lose");
		}
	}
}
