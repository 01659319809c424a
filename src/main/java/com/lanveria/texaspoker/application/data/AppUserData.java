package com.lanveria.texaspoker.application.data;

/**
 * The signed-in user's data as the Battle100 screens read it; the values live in PlayerData.
 */
public class AppUserData {

	private static AppUserData instance;

	public static synchronized AppUserData getInstance() {
		if (instance == null)
			instance = new AppUserData();
		return instance;
	}

	public int getUid() {
		return PlayerData.getInstance().getMid();
	}

	public String getMnick() {
		return PlayerData.getInstance().getMnick();
	}

	public long getMmoney() {
		return PlayerData.getInstance().getMmoney();
	}

	public int getMvip() {
		return PlayerData.getInstance().getMvip();
	}
}
