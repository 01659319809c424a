package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.db.DBHelper;
import com.lanveria.texaspoker.application.db.LevelDao;

/**
 * Checks that the locally kept configuration (the level table) is loaded; when it is empty the
 * system configuration is fetched again.
 */
public class ConfigManager {

	private static ConfigManager instance;

	public static synchronized ConfigManager getInstance() {
		if (instance == null)
			instance = new ConfigManager();
		return instance;
	}

	private boolean checked;

	/** Loads the level table once. */
	public synchronized void check() {
		if (checked)
			return;
		checked = true;
		if (new LevelDao().count() == 0)
			new DBHelper(LanveriaApp.getApplication()).reloadExtConfig();
	}
}
