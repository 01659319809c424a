package com.lanveria.texaspoker.application.data;

/**
 * The language type in use ("0" traditional Chinese, "1" simplified Chinese, "2" English, as
 * LanguageUtils.languageType), kept in the player values as "langtype".
 */
public class LanguageData {

	private static LanguageData instance;

	public static synchronized LanguageData getInstance() {
		if (instance == null)
			instance = new LanguageData();
		return instance;
	}

	public void setLanguage(String language) {
		PlayerData.getInstance().put("langtype", language);
	}
}
