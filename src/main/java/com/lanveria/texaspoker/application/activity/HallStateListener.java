package com.lanveria.texaspoker.application.activity;

/**
 * Told when the hall's data has changed (player info, entries, props).
 */
public interface HallStateListener {
	void onHallStateChanged();
}
