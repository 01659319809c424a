/*
 * Shows the player's round result as a signed amount, in a top toast and in a bubble by the
 * player's head, and plays the win or lose sound.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.constants.AmountFormatter;

/** The player's result of the round (as player or banker), shown over the table. */
class SettlementAmountRunnable implements Runnable {
	final Battle100Activity activity;
	final long amount;

	SettlementAmountRunnable(Battle100Activity activity, long amount) {
		this.activity = activity;
		this.amount = amount;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		// The sign is added by hand and the formatter gets the absolute value: -1500 is formatted
		// from 1500 and prefixed "-", and zero shows as "+0" in the formatter's style.
		String text = amount >= 0 ? "+" + AmountFormatter.format(amount) : "-" + AmountFormatter.format(-amount);
		LanveriaApp.getApplication().showToastTop(text);
		activity.showBubble(activity.selfHeadButton, text, 30);
		// Zero plays no sound, since EFFECT_NONE matches neither case.
		EffectHelper.playEffect(amount > 0 ? EffectHelper.EFFECT_WIN : (amount < 0 ? EffectHelper.EFFECT_LOSE : EffectHelper.EFFECT_NONE));
	}
}
