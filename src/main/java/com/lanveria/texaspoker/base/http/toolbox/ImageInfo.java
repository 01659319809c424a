package com.lanveria.texaspoker.base.http.toolbox;

/**
 * Facts about a loaded image: where it came from and its size in pixels.
 */
public class ImageInfo {
	public final String url;
	public final int width;
	public final int height;
	/** Bytes downloaded; 0 when it came from the cache. */
	public final int byteCount;

	public ImageInfo(String url, int width, int height, int byteCount) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.byteCount = byteCount;
	}
}
