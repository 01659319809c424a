package com.lanveria.texaspoker.application.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.ImageLoader;

import java.util.Locale;

/**
 * The game language: 0 traditional Chinese, 1 simplified Chinese, 2 English. It is kept in the
 * preferences ("language_type"; the device language until one is chosen) and applied to the
 * application's resources.
 */
public class LanguageUtils {
	public static final String LANGUAGE_KEY = "language_type";
	public static int languageType = fromLocale(Locale.getDefault());
	private static boolean loaded;

	static {
		load();
	}

	public static Locale toLocale(int type) {
		switch (type) {
		case 1:
			return Locale.SIMPLIFIED_CHINESE;
		case 2:
			return Locale.ENGLISH;
		default:
			return Locale.TRADITIONAL_CHINESE;
		}
	}

	/** Language type of a locale: Chinese of China/Singapore 1, other Chinese 0, else English 2. */
	public static int fromLocale(Locale locale) {
		if (locale == null || !"zh".equals(locale.getLanguage()))
			return 2;
		String country = locale.getCountry();
		return ("CN".equals(country) || "SG".equals(country)) ? 1 : 0;
	}

	/** Reads the stored language once (without one, the device's language). */
	public static void load() {
		if (loaded)
			return;
		try {
			int stored = ImageLoader.getInt(LANGUAGE_KEY, -1);
			languageType = stored >= 0 ? stored : fromLocale(Locale.getDefault());
			loaded = true;
		} catch (Exception e) {
			// preferences not ready yet; try again later
		}
	}

	public static void setLanguage(int type) {
		languageType = type;
		loaded = true;
		ImageLoader.putInt(LANGUAGE_KEY, type);
		updateLanguage();
	}

	/** Applies the language to the application's resources. */
	@SuppressWarnings("deprecation")
	public static void updateLanguage() {
		load();
		try {
			Resources res = LanveriaApp.getApplication().getResources();
			Configuration config = res.getConfiguration();
			Locale locale = toLocale(languageType);
			if (!locale.equals(config.locale)) {
				config.locale = locale;
				res.updateConfiguration(config, res.getDisplayMetrics());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
