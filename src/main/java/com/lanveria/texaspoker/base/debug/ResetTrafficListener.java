package com.lanveria.texaspoker.base.debug;

/**
 * Told when the overlay's clear button is pressed.
 */
public interface ResetTrafficListener {
	void onResetTraffic();
}
