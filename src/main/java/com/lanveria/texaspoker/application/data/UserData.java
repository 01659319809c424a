package com.lanveria.texaspoker.application.data;

/**
 * Session data of the user as the activity screens use it. Money lives in PlayerData.
 */
public class UserData {

	private static UserData instance;

	public static synchronized UserData getInstance() {
		if (instance == null)
			instance = new UserData();
		return instance;
	}

	public static UserData get() {
		return getInstance();
	}

	/** 来源页面, for pay statistics. */
	public String pageSource = "";
	/** Whether the prize wheel may be turned. */
	public boolean zhuanpanEnabled;

	public long getMmoney() {
		return PlayerData.getInstance().getMmoney();
	}

	public void setMoney(long money) {
		PlayerData.getInstance().put("mmoney", Long.valueOf(money));
	}

	public long getCoins() {
		return PlayerData.getInstance().getMmoney();
	}

	/** Forgets the session state, e.g. on logout. */
	public synchronized void reset() {
		pageSource = "";
		zhuanpanEnabled = false;
		PlayerData.getInstance().clear();
	}
}
