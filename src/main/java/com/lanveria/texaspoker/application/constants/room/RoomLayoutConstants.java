package com.lanveria.texaspoker.application.constants.room;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * Text spacing inside the seat name and chip boxes, in screen pixels.
 */
public class RoomLayoutConstants
{
	/** Space between the box edge and the text. */
	public static int textPadding = ScreenScale.scaleX(4);
	/** Width taken off the box before the text is fitted (padding on both sides). */
	public static int textAreaInset = ScreenScale.scaleX(8);
}
