package com.lanveria.texaspoker.base.config;

import android.util.DisplayMetrics;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * Screen size in landscape terms (width is the longer side) and the factors that map the 800x480
 * design size onto it. ScreenScale, DisplayUtil, DpUtil, ScreenSize, ScreenUtil and ConfigStore
 * delegate here.
 */
public final class ScreenMetrics {

	public static final int DESIGN_WIDTH = 800;
	public static final int DESIGN_HEIGHT = 480;

	private static int width;
	private static int height;
	private static float density = 1.0f;
	/** False while the size is only the design size because no display could be read yet. */
	private static boolean fromDisplay;

	private ScreenMetrics() {
	}

	private static synchronized void ensure() {
		if (width > 0 && fromDisplay) {
			return;
		}
		DisplayMetrics dm = null;
		if (LanveriaApp.getApplication() != null) {
			dm = LanveriaApp.getApplication().getResources().getDisplayMetrics();
		}
		if (dm == null || dm.widthPixels <= 0 || dm.heightPixels <= 0) {
			// No display yet: the design size itself, so every factor is 1; read again next time.
			setSize(DESIGN_WIDTH, DESIGN_HEIGHT);
			return;
		}
		density = dm.density;
		setSize(dm.widthPixels, dm.heightPixels);
		fromDisplay = true;
	}

	/** Reads the display size again on the next use (after a rotation or a new screen). */
	public static synchronized void refresh() {
		fromDisplay = false;
	}

	/** Sizes are stored with the longer side as the width, e.g. 720x1280 is kept as 1280x720. */
	private static synchronized void setSize(int w, int h) {
		width = Math.max(w, h);
		height = Math.min(w, h);
	}

	public static int getWidth() {
		ensure();
		return width;
	}

	public static int getHeight() {
		ensure();
		return height;
	}

	public static float getDensity() {
		ensure();
		return density;
	}

	public static float factorX() {
		return getWidth() / (float) DESIGN_WIDTH;
	}

	public static float factorY() {
		return getHeight() / (float) DESIGN_HEIGHT;
	}

	/** The smaller of the two factors, so a uniformly scaled square fits on either axis. */
	public static float factor() {
		return Math.min(factorX(), factorY());
	}

	public static int x(float v) {
		return Math.round(v * factorX());
	}

	public static int y(float v) {
		return Math.round(v * factorY());
	}

	public static int uniform(float v) {
		return Math.round(v * factor());
	}

	public static int dp(float v) {
		return Math.round(v * getDensity());
	}
}
