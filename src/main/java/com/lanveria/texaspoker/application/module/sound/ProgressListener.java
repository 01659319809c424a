package com.lanveria.texaspoker.application.module.sound;

/** Told of a sound pack download: percent done, then finished (unpacked) or failed. */
public interface ProgressListener {
	void onProgress(int percent);

	void onFinished();

	void onFailed();
}
