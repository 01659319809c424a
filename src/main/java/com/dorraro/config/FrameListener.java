package com.dorraro.config;

/**
 * Told by a GifDecoder when decoding ended: parseOk false when the data is no valid GIF; status
 * -1 marks the end.
 */
public interface FrameListener {
    void onDecodeFinished(boolean parseOk, int status);
}
