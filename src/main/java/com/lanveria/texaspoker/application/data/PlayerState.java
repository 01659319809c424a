package com.lanveria.texaspoker.application.data;

/**
 * Whether the player is online in the game (signed in and not logged out): 1 online, 0 offline.
 */
public class PlayerState {

	private static PlayerState instance;

	public static synchronized PlayerState getInstance() {
		if (instance == null)
			instance = new PlayerState();
		return instance;
	}

	public int getOnlineState() {
		PlayerData player = PlayerData.getInstance();
		return (player.getMid() > 0 && !player.loggedOut) ? 1 : 0;
	}
}
