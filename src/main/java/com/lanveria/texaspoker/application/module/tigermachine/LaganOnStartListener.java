package com.lanveria.texaspoker.application.module.tigermachine;

/**
 * Told when the slot machine's lever (LaganView) has been pulled down far enough to start a spin.
 */
public interface LaganOnStartListener {
	void onStart();
}
