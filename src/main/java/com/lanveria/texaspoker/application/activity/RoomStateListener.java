package com.lanveria.texaspoker.application.activity;

/**
 * Told when the hall's room and match data has changed.
 */
public interface RoomStateListener {
	void onRoomStateChanged();
}
