package com.lanveria.texaspoker.application.utils;

/**
 * Language chosen on the language screen (0 traditional Chinese, 1 simplified Chinese,
 * 2 English); applyLanguage() makes it the game language.
 */
public class PolicyRegion {
	public static int languageType = current();

	private static int current() {
		LanguageUtils.load();
		return LanguageUtils.languageType;
	}

	public static void applyLanguage() {
		LanguageUtils.setLanguage(languageType);
	}
}
