package com.lanveria.texaspoker.application.config;

import com.dorraro.config.FrameListener;

/**
 * Progress of a GifDecoder: called with frameCount -1 when decoding ended (parseSuccess false when
 * the data is no valid GIF). The decoder reports no width, so width is 0.
 */
public interface GifStatusListener extends FrameListener {
	void onDecodeState(boolean parseSuccess, int frameCount, int width);

	default void onDecodeFinished(boolean parseOk, int status) {
		onDecodeState(parseOk, status, 0);
	}
}
