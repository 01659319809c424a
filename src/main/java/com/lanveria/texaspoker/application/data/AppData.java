package com.lanveria.texaspoker.application.data;

/**
 * Application values for the H5 activity pages. The key/value pairs are the player's (PlayerData)
 * so that "mid", "mtkey", "actListUrl" and the web parameters are found under one name.
 */
public class AppData {

	private static AppData instance;

	public static synchronized AppData getInstance() {
		if (instance == null)
			instance = new AppData();
		return instance;
	}

	/** Description of the last reward, from the activity reply ("dec"). */
	public String rewardDec = "";

	public Object get(String key) {
		return PlayerData.getInstance().getValue(key);
	}

	public void setEnterRoom(boolean enterRoom) {
		PlayerData.getInstance().setEnterRoom(enterRoom);
	}
}
