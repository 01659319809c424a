package com.lanveria.texaspoker.base.config;

/**
 * Preference access for receivers and managers, plus uniform design-unit scaling.
 */
public class ConfigStore extends ConfigPrefs {

	public static int scaleSize(int v) {
		return ScreenMetrics.uniform(v);
	}
}
