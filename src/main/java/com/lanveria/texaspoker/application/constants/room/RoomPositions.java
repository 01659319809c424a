package com.lanveria.texaspoker.application.constants.room;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 牌桌坐标: where the nine seats, their bet spots, the pot, the dealer and the five public cards
 * are, in design units of the 800 x 480 landscape table, scaled to the screen on every call.
 * Seat 0 is at the top centre and the seats go clockwise; seat 5 (bottom centre) is the local
 * player's.
 */
public class RoomPositions
{
	public static final int SEAT_COUNT = 9;
	public static final int DESIGN_SEAT_WIDTH = 80;
	public static final int DESIGN_SEAT_HEIGHT = 104;
	public static final int DESIGN_CARD_WIDTH = 52;
	public static final int DESIGN_CARD_HEIGHT = 70;
	public static final int DESIGN_CARD_GAP = 4;
	public static final int DESIGN_TABLE_CENTER_X = 400;
	public static final int DESIGN_TABLE_CENTER_Y = 200;

	/** Top-left corner of each seat box. */
	private static final int[][] SEATS = {
			{ 360, 6 }, { 560, 24 }, { 692, 118 }, { 692, 250 }, { 540, 330 },
			{ 360, 340 }, { 180, 330 }, { 28, 250 }, { 28, 118 } };

	private static final int PUBLIC_CARD_X = DESIGN_TABLE_CENTER_X
			- (DESIGN_CARD_WIDTH * 5 + DESIGN_CARD_GAP * 4) / 2;
	private static final int PUBLIC_CARD_Y = 160;

	private static int seat(int seatId)
	{
		if (seatId < 0)
		{
			return 0;
		}
		return seatId % SEAT_COUNT;
	}

	public static int getSeatX(int seatId)
	{
		return ScreenScale.scaleX(SEATS[seat(seatId)][0]);
	}

	public static int getSeatY(int seatId)
	{
		return ScreenScale.scaleY(SEATS[seat(seatId)][1]);
	}

	public static int getSeatCenterX(int seatId)
	{
		return ScreenScale.scaleX(SEATS[seat(seatId)][0] + DESIGN_SEAT_WIDTH / 2);
	}

	public static int getSeatCenterY(int seatId)
	{
		return ScreenScale.scaleY(SEATS[seat(seatId)][1] + DESIGN_SEAT_HEIGHT / 2);
	}

	/** Bet spot: 45% of the way from the seat centre towards the table centre. */
	public static int getBetX(int seatId)
	{
		int cx = SEATS[seat(seatId)][0] + DESIGN_SEAT_WIDTH / 2;
		return ScreenScale.scaleX(cx + (DESIGN_TABLE_CENTER_X - cx) * 45 / 100);
	}

	public static int getBetY(int seatId)
	{
		int cy = SEATS[seat(seatId)][1] + DESIGN_SEAT_HEIGHT / 2;
		return ScreenScale.scaleY(cy + (DESIGN_TABLE_CENTER_Y - cy) * 45 / 100);
	}

	public static int getPotX()
	{
		return ScreenScale.scaleX(DESIGN_TABLE_CENTER_X);
	}

	public static int getPotY()
	{
		return ScreenScale.scaleY(PUBLIC_CARD_Y - 14);
	}

	/** Cards are dealt from just above the public cards, under the dealer. */
	public static int getDealerX()
	{
		return ScreenScale.scaleX(DESIGN_TABLE_CENTER_X - DESIGN_CARD_WIDTH / 2);
	}

	public static int getDealerY()
	{
		return ScreenScale.scaleY(90);
	}

	/** Left edge of public card index (0 to 4). */
	public static int getPublicCardX(int index)
	{
		return ScreenScale.scaleX(PUBLIC_CARD_X + index * (DESIGN_CARD_WIDTH + DESIGN_CARD_GAP));
	}

	/** Top edge of public card index; all five share one row. */
	public static int getPublicCardY(int index)
	{
		return ScreenScale.scaleY(PUBLIC_CARD_Y);
	}
}
