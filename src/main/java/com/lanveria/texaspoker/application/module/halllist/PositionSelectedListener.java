package com.lanveria.texaspoker.application.module.halllist;

/** Told which stop of a PrivateRoomSeekBar the player released it on. */
public interface PositionSelectedListener {
	void onPositionSelected(int index);
}
