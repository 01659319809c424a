package com.lanveria.texaspoker.application.constants.room;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 座位布局: sizes and offsets of everything drawn around a seat (avatar, name, chips, state
 * label, bet, dealer hat), in screen pixels. Seat and bet positions come from RoomPositions.
 */
public class RoomLayout
{
	public static final int AVATAR_SIZE = ScreenScale.scaleX(56);
	/** Name line, from the seat top. */
	public static final int NAME_TOP = ScreenScale.scaleY(2);
	public static final int SELF_SEAT_WIDTH = ScreenScale.scaleX(88);
	public static final int SELF_SEAT_HEIGHT = ScreenScale.scaleY(112);
	public static final int STATE_WIDTH = ScreenScale.scaleX(80);
	public static final int STATE_HEIGHT = ScreenScale.scaleY(22);
	public static final int STATE_OFFSET_Y = ScreenScale.scaleY(60);

	public static int getSeatX(int seatId)
	{
		return RoomPositions.getSeatX(seatId);
	}

	public static int getSeatY(int seatId)
	{
		return RoomPositions.getSeatY(seatId);
	}

	public static int getSeatWidth()
	{
		return ScreenScale.scaleX(RoomPositions.DESIGN_SEAT_WIDTH);
	}

	public static int getSeatHeight()
	{
		return ScreenScale.scaleY(RoomPositions.DESIGN_SEAT_HEIGHT);
	}

	public static int getLeaveSeatWidth()
	{
		return ScreenScale.scaleX(70);
	}

	public static int getLeaveSeatHeight()
	{
		return ScreenScale.scaleY(90);
	}

	public static int getNameOffsetY()
	{
		return ScreenScale.scaleY(14);
	}

	public static int getChipsOffsetY()
	{
		return ScreenScale.scaleY(98);
	}

	public static int getBetX(int seatId)
	{
		return RoomPositions.getBetX(seatId);
	}

	public static int getBetY(int seatId)
	{
		return RoomPositions.getBetY(seatId);
	}

	/** Gap between the chip stack and its amount. */
	public static int getBetTextGap()
	{
		return ScreenScale.scaleX(4);
	}

	public static int getBetTextOffsetY()
	{
		return ScreenScale.scaleY(15);
	}

	public static int getHatOffsetX()
	{
		return ScreenScale.scaleX(62);
	}

	public static int getHatOffsetY()
	{
		return ScreenScale.scaleY(-6);
	}
}
