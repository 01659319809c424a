package com.lanveria.texaspoker.application.activity;

/**
 * Told of hall events (see HallActivity.addListener).
 */
public interface HallEventListener {
	void onHallEvent(int event);
}
