package com.lanveria.texaspoker.application.constants.room;

/**
 * Text spacing inside the seat name and chip boxes, in screen pixels.
 */
public class RoomLayoutConstants
{
	/** Space between the box edge and the text. */
	public static int textPadding = RoomConfig.TEXT_PADDING;
	/** Width taken off the box before the text is fitted (padding on both sides). */
	public static int textAreaInset = RoomConfig.TEXT_MARGIN;
}
