/*
 * Holds at most one MediaPlayer, prepared synchronously for the current path; play, pause, resume
 * and rewind act on it, and end releases it. preloadBackgroundMusic replaces the player only when
 * the path changes, so playing the same path again restarts the loaded track. The volume is kept
 * here, so a new player starts at the last level set.
 */
package com.lanveria.made;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/** The game's background music: one track at a time, from the assets or a file path. */
public class AppMusic {

	private MediaPlayer player;
	private String currentPath;
	private float volume = 0.5f;
	/**
	 * Set only by pauseBackgroundMusic, so resume does not start a track that was never played or
	 * was ended.
	 */
	private boolean paused;

	private MediaPlayer create(String path) {
		MediaPlayer p = null;
		try {
			p = new MediaPlayer();
			if (path.startsWith("/")) {
				p.setDataSource(path);
			} else {
				// An asset is read through its file descriptor with offset and length, because it
				// may sit inside the package file rather than alone.
				AssetFileDescriptor fd = AppActivity.mActivity.getAssets().openFd(path);
				try {
					p.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				} finally {
					fd.close();
				}
			}
			p.prepare();
			p.setVolume(volume, volume);
			return p;
		} catch (Exception e) {
			// On any failure the half-built player is released and null is returned; the play
			// methods then do nothing.
			if (p != null) {
				p.release();
			}
			return null;
		}
	}

	public void preloadBackgroundMusic(String path) {
		// currentPath is set even when create returns null, so the same path is not loaded again
		// until end clears it.
		if (!path.equals(currentPath)) {
			end();
			player = create(path);
			currentPath = path;
		}
	}

	public void playBackgroundMusic(String path, boolean isLoop) {
		preloadBackgroundMusic(path);
		if (player != null) {
			player.setLooping(isLoop);
			player.seekTo(0);
			player.start();
			paused = false;
		}
	}

	public void pauseBackgroundMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void resumeBackgroundMusic() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	public void rewindBackgroundMusic() {
		if (player != null) {
			player.seekTo(0);
			player.start();
			paused = false;
		}
	}

	public boolean isBackgroundMusicPlaying() {
		return player != null && player.isPlaying();
	}

	public float getBackgroundVolume() {
		return volume;
	}

	public void setBackgroundVolume(float v) {
		// Clamped to 0..1: 1.4 becomes 1 and -0.2 becomes 0.
		volume = Math.max(0f, Math.min(1f, v));
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	public void end() {
		if (player != null) {
			player.release();
		}
		player = null;
		currentPath = null;
		paused = false;
	}

	public void Release() {
		end();
	}
}
