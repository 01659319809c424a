/*
 * Caches one SoundPool id per path, with -1 for a path that failed to load, so each path is loaded
 * at most once until unloaded or the pool is replaced. playEffect plays at the shared volume. end
 * swaps in a fresh pool, while Release frees the pool and clears the cache without making a new
 * one.
 */
package com.lanveria.made;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/** The game's sound effects in a sound pool, loaded once a path, from the assets or a file. */
public class AppSound {

	/**
	 * Up to 8 effects play at once, on the music stream.
	 */
	private SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private float volume = 0.5f;

	public int preloadEffect(String path) {
		Integer id = soundIds.get(path);
		if (id == null) {
			try {
				if (path.startsWith("/")) {
					id = pool.load(path, 1);
				} else {
					AssetFileDescriptor fd = AppActivity.mActivity.getAssets().openFd(path);
					try {
						id = pool.load(fd, 1);
					} finally {
						fd.close();
					}
				}
			} catch (Exception e) {
				// The failure is cached as -1 too, so a missing path is not tried again until
				// unloadEffect or end clears it.
				id = -1;
			}
			soundIds.put(path, id);
		}
		return id;
	}

	/** The stream id of the playing effect, 0 when it could not play. */
	public int playEffect(String path, boolean isLoop) {
		int id = preloadEffect(path);
		// A loop of -1 repeats until stopped and 0 plays once; a rate of 1f is normal speed.
		return id < 0 ? 0 : pool.play(id, volume, volume, 1, isLoop ? -1 : 0, 1f);
	}

	public void pauseEffect(int streamId) {
		pool.pause(streamId);
	}

	public void resumeEffect(int streamId) {
		pool.resume(streamId);
	}

	public void pauseAllEffects() {
		pool.autoPause();
	}

	public void resumeAllEffects() {
		pool.autoResume();
	}

	public void unloadEffect(String path) {
		Integer id = soundIds.remove(path);
		// A -1 entry was never loaded into the pool, so there is nothing to unload.
		if (id != null && id >= 0) {
			pool.unload(id);
		}
	}

	public float getEffectsVolume() {
		return volume;
	}

	public void setEffectsVolume(float v) {
		// Clamped to 0..1 like the music volume; it applies only to effects played after this
		// call.
		volume = Math.max(0f, Math.min(1f, v));
	}

	public void end() {
		pool.release();
		soundIds.clear();
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public void Release() {
		pool.release();
		soundIds.clear();
	}
}
