package com.lanveria.texaspoker.application.module.op;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.utils.LanguageUtils;
import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Splash preload work: reads the stored settings and player data into memory off the main
 * thread, so the login screen does not wait on the disk.
 */
class PreloadTask implements Runnable {
	final OpeningShowActivity activity;

	PreloadTask(OpeningShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			LanguageUtils.updateLanguage();
			PlayerData.getInstance().setAutomatic(ImageLoader.getBoolean("automatic", true));
			ImageLoader.getInt("last_login_method", -1);
		} catch (RuntimeException e) {
			// preloading is an optimisation only
		}
	}
}
