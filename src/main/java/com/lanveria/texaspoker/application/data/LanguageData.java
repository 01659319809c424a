package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * The language type in use ("0" traditional Chinese, "1" simplified Chinese, "2" English, as
 * LanguageUtils.languageType), kept in the preferences as "langtype".
 */
public class LanguageData {

	private static LanguageData instance;

	public static synchronized LanguageData getInstance() {
		if (instance == null)
			instance = new LanguageData();
		return instance;
	}

	private String language;

	public void setLanguage(String language) {
		this.language = language;
		ImageLoader.putString("langtype", language);
		PlayerData.getInstance().put("langtype", language);
	}

	public String getLanguage() {
		if (language == null)
			language = ImageLoader.getString("langtype", "");
		return language;
	}
}
