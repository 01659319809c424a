package com.lanveria.texaspoker.base.config;

import java.util.Locale;

/**
 * The settings screen's switches and volume, kept in the shared preferences file.
 */
public class SettingStore extends ConfigPrefs {

	/** The localisation tip is on by default for Chinese-language devices only. */
	public static boolean defaultLocalizeTip = Locale.getDefault().getLanguage().startsWith("zh");
}
