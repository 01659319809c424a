package com.lanveria.texaspoker.application.config;

/**
 * Progress of a GifDecoder: called with frameCount 1 once the first frame is ready and with -1
 * when decoding ended (parseSuccess false when the data is no valid GIF).
 */
public interface GifStatusListener {
	void onDecodeState(boolean parseSuccess, int frameCount, int width);
}
