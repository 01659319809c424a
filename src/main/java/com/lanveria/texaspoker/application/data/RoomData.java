package com.lanveria.texaspoker.application.data;

/**
 * Room entry flags set by the screens that send the player into a room.
 */
public class RoomData {

	private static RoomData instance;

	public static synchronized RoomData getInstance() {
		if (instance == null)
			instance = new RoomData();
		return instance;
	}

	private boolean autoJoin;

	public void setAutoJoin(boolean autoJoin) {
		this.autoJoin = autoJoin;
	}
}
