package com.lanveria.texaspoker.application.module.sound;

import com.lanveria.texaspoker.base.config.SettingStore;

import java.io.File;

/**
 * The newest sound pack the server offers (its version and address) against the one installed.
 * The offer is kept in the preferences under sound_pack_latest and sound_pack_url.
 */
public class SoundPackManager {
	static final String KEY_LATEST = "sound_pack_latest";
	static final String KEY_URL = "sound_pack_url";
	static final String KEY_TIPS = "sound_update_tips_version";
	private static SoundPackManager instance;

	public static synchronized SoundPackManager getInstance() {
		if (instance == null) {
			instance = new SoundPackManager();
		}
		return instance;
	}

	public String getLatestVersion() {
		return SettingStore.getString(KEY_LATEST, "");
	}

	public String getDownloadUrl() {
		return SettingStore.getString(KEY_URL, "");
	}

	/** An unpacked pack is on the device. */
	public boolean hasLocalPack() {
		if (!SoundManager.getInstance().isUnzipped()) {
			return false;
		}
		File dir = new File(DownloadState.downloadDir);
		String[] files = dir.list();
		return files != null && files.length > 0;
	}

	/** A newer pack than the installed one is offered and its tip was not shown yet. */
	public boolean hasUpdateTips() {
		String latest = getLatestVersion();
		if (latest.length() == 0 || getDownloadUrl().length() == 0) {
			return false;
		}
		if (latest.equals(SoundManager.getInstance().getAppliedPack())) {
			return false;
		}
		return !latest.equals(SettingStore.getString(KEY_TIPS, ""));
	}
}
