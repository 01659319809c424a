package com.lanveria.texaspoker.base.config;

import com.lanveria.texaspoker.application.data.PlayerData;

/**
 * Per-user switches from the login reply that the settings screen shows.
 */
public class UserConfig {

	private static final UserConfig instance = new UserConfig();

	private int pcLoginLockFlag;
	private int resultSwitch = 1;

	private UserConfig() {
	}

	public static UserConfig getInstance() {
		return instance;
	}

	/** 1 when logging in from a PC is locked for this account. */
	public int getPcLoginLockFlag() {
		return pcLoginLockFlag;
	}

	/** 0 hides the game-result tip setting. */
	public int getResultSwitch() {
		return resultSwitch;
	}

	/** Whether the player has banned logins from the PC client: the server's pcLoginBan. */
	public boolean isPcLoginBanned() {
		return PlayerData.getInstance().getIntValue(0, "pcLoginBan") == 1;
	}
}
