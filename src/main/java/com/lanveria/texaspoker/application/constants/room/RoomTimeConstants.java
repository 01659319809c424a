package com.lanveria.texaspoker.application.constants.room;

/**
 * 房间时间常量 (seconds unless named otherwise).
 */
public class RoomTimeConstants
{
	/** Longest voice message that can be recorded. */
	public static final int MAX_VOICE_SECONDS = 15;
	/** Recording start offset counted off the voice duration. */
	public static final int MIN_VOICE_SECONDS = 0;
}
