package com.lanveria.texaspoker.application.data;

/**
 * Keeps from where the help/support screen was entered (0 = from the app itself).
 */
public class AppDataManager {

	private static AppDataManager instance;

	public static synchronized AppDataManager getInstance() {
		if (instance == null)
			instance = new AppDataManager();
		return instance;
	}

	private int entryFlag;

	public void setEntryFlag(int flag) {
		this.entryFlag = flag;
	}
}
