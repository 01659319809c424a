package com.lanveria.texaspoker.application.module.battle100;

/** What the Battle100 screen is told about its connection. */
public interface BattleCallback {
	/** The connection to the Battle100 server was lost. */
	void onConnectionLost();
}
