package com.lanveria.texaspoker.application.module.sound;

import com.lanveria.texaspoker.base.config.SettingStore;

/** Which sound pack is installed and in use; kept in the preferences. */
public class SoundManager {
	static final String KEY_PACK_ID = "sound_pack_id";
	static final String KEY_DOWNLOADED = "sound_pack_downloaded";
	static final String KEY_UNZIPPED = "sound_pack_unzipped";
	static final String KEY_APPLIED = "sound_pack_applied";
	static final String KEY_POSITION = "sound_pack_position_";
	private static SoundManager instance;

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public void setDownloaded(boolean downloaded) {
		SettingStore.putBoolean(KEY_DOWNLOADED, downloaded);
	}

	public boolean isUnzipped() {
		return SettingStore.getBoolean(KEY_UNZIPPED, false);
	}

	public void setUnzipped(boolean unzipped) {
		SettingStore.putBoolean(KEY_UNZIPPED, unzipped);
	}

	/** The pack id (its version) of the pack being installed. */
	public String getSoundPackId() {
		return SettingStore.getString(KEY_PACK_ID, "");
	}

	public void setSoundPackId(String id) {
		SettingStore.putString(KEY_PACK_ID, id == null ? "" : id);
	}

	/** The pack now in use; its sounds are read from DownloadState.downloadDir. */
	public void applySoundPack(String id) {
		SettingStore.putString(KEY_APPLIED, id == null ? "" : id);
	}

	public String getAppliedPack() {
		return SettingStore.getString(KEY_APPLIED, "");
	}

	// ---- where an interrupted pack download goes on (version B's entity/sound/Async) ----

	public void beginDownload(String url) {
		setDownloaded(false);
	}

	public void clearDownloadState(String url) {
		SettingStore.putInt(KEY_POSITION + url, 0);
	}

	public void setDownloadPosition(String url, int position) {
		SettingStore.putInt(KEY_POSITION + url, position);
	}

	public void saveDownloadPosition(String url, int position) {
		setDownloadPosition(url, position);
	}
}
