package com.lanveria.texaspoker.application.data;

/**
 * Gives the current player's ids; the values live in PlayerData.
 */
public class PlayerManager {

	private static PlayerManager instance;

	public static synchronized PlayerManager getInstance() {
		if (instance == null)
			instance = new PlayerManager();
		return instance;
	}

	/** The signed-in player, or null before login (mid 0). */
	public PlayerData getCurrentUser() {
		PlayerData player = PlayerData.getInstance();
		return player.getMid() > 0 ? player : null;
	}

	public int getPlayerId() {
		return PlayerData.getInstance().getMid();
	}

	public int getUid() {
		return PlayerData.getInstance().getMid();
	}
}
