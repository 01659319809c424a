package com.lanveria.texaspoker.application.constants.room;

import com.lanveria.texaspoker.base.config.ScreenMetrics;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 房间绘制常量: card, chip and dealer-hat sizes, text spacing and the landscape screen size, in
 * screen pixels.
 */
public class RoomConfig
{
	public static final int CARD_WIDTH = ScreenScale.scaleX(RoomPositions.DESIGN_CARD_WIDTH);
	public static final int CARD_HEIGHT = ScreenScale.scaleY(RoomPositions.DESIGN_CARD_HEIGHT);
	public static final int CHIP_WIDTH = ScreenScale.scaleX(20);
	public static final int CHIP_HEIGHT = ScreenScale.scaleY(20);
	/** Vertical step between two chips of a stack. */
	public static final int CHIP_STACK_STEP = ScreenScale.scaleY(3);
	public static final int HAT_WIDTH = ScreenScale.scaleX(28);
	public static final int HAT_HEIGHT = ScreenScale.scaleY(22);
	/** Space between a text box edge and its text. */
	public static final int TEXT_PADDING = ScreenScale.scaleX(4);
	/** Width taken off a text box before its text is fitted. */
	public static final int TEXT_MARGIN = ScreenScale.scaleX(8);

	/** Landscape screen size: the longer side is the width. */
	public static int screenWidth = ScreenMetrics.getWidth();
	public static int screenHeight = ScreenMetrics.getHeight();
}
