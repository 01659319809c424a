package com.lanveria.texaspoker.application.constants.room;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 手牌尺寸: size of the hand cards shown at a seat and of the frame drawn behind them.
 */
public class RoomSizeConfig
{
	private static RoomSizeConfig instance;

	public int cardWidth;
	public int cardHeight;
	public int cardBgWidth;
	public int cardBgHeight;

	private RoomSizeConfig()
	{
		update();
	}

	public static synchronized RoomSizeConfig getInstance()
	{
		if (instance == null)
		{
			instance = new RoomSizeConfig();
		}
		return instance;
	}

	/** Recomputes the sizes from the current ScreenScale. */
	public void update()
	{
		cardWidth = ScreenScale.scaleX(40);
		cardHeight = ScreenScale.scaleY(54);
		cardBgWidth = cardWidth + ScreenScale.scaleX(4);
		cardBgHeight = cardHeight + ScreenScale.scaleY(4);
	}
}
