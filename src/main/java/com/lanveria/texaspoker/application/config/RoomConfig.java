package com.lanveria.texaspoker.application.config;

import com.lanveria.texaspoker.base.config.ScreenMetrics;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * Room drawing sizes (scaled to the screen), the (landscape) screen size, and the per-seat action timestamps
 * of the table. An instance is the configuration of one (match) room, e.g. whether voice chat is
 * disabled there.
 */
public class RoomConfig {
	public static final int MAX_SEATS = 10;

	public static int screenWidth = ScreenMetrics.getWidth();
	public static int screenHeight = ScreenMetrics.getHeight();

	public static final int CARD_WIDTH = ScreenScale.scaleX(60);
	public static final int CARD_HEIGHT = ScreenScale.scaleY(80);
	public static final int CHIP_WIDTH = ScreenScale.scaleX(30);
	public static final int CHIP_HEIGHT = ScreenScale.scaleY(30);
	public static final int CHIP_STACK_STEP = ScreenScale.scaleY(4);
	public static final int HAT_WIDTH = ScreenScale.scaleX(40);
	public static final int HAT_HEIGHT = ScreenScale.scaleY(40);
	public static final int TEXT_PADDING = ScreenScale.scaleX(4);
	public static final int TEXT_MARGIN = ScreenScale.scaleX(8);

	/** Time of the last action of the table, and of each seat. */
	public static long timestamp;
	private static final long[] seatTimestamps = new long[MAX_SEATS];

	public static void setTimestamp(int seat, long time) {
		if (seat >= 0 && seat < seatTimestamps.length)
			seatTimestamps[seat] = time;
	}

	// ---- one room's configuration ----

	private int voiceDisabled;

	public RoomConfig(int voiceDisabled) {
		this.voiceDisabled = voiceDisabled;
	}

	/** 1 = voice chat is disabled in this room. */
	public int getVoiceDisabled() {
		return voiceDisabled;
	}
}
