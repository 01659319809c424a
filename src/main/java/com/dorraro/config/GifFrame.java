package com.dorraro.config;

import android.graphics.Bitmap;

/**
 * One decoded frame of a GifDecoder: its image, its delay in milliseconds and the next frame of
 * the list.
 */
public class GifFrame {
    public Bitmap image;
    public int delay;
    public GifFrame next;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
