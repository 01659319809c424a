/*
 * Reads a voice file's duration with MediaMetadataRetriever and turns milliseconds into whole
 * seconds. Any failure gives 0.
 */
package com.lanveria.customer.service.utils;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * A voice file's length in seconds.
 */
public class AudioFileHelper {

	public static int getDuration(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getAbsolutePath());
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Rounds to the nearest second: 2500 ms gives 3 and 1499 ms gives 1. A missing
			// duration gives 0.
			return ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	public static int getAudioLength(File file) {
		return getDuration(file);
	}
}
