package com.lanveria.texaspoker.application.manager.room;

import android.view.MotionEvent;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.constants.room.RoomLayout;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 房间触摸: RoomActivity hands over the down and up events of touches that no view took. A down
 * remembers where the finger went down; an up close to it is a tap, which goes to the seat under
 * it (or to the table when no seat is there). A longer move is a swipe and is reported as such.
 */
public class RoomTouchHandler
{
	/** Largest move, in design units, that still counts as a tap. */
	private static final int TAP_SLOP = 12;
	private static float downX;
	private static float downY;
	private static long downTime;

	public static void onTouchDown(MotionEvent event, RoomActivity activity)
	{
		downX = event.getX();
		downY = event.getY();
		downTime = System.currentTimeMillis();
		activity.lastActionTime = downTime;
	}

	public static void onTouchUp(MotionEvent event, RoomActivity activity)
	{
		RoomHook hook = activity.currentHook;
		if (hook == null)
		{
			return;
		}
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		int slop = ScreenScale.scaleX(TAP_SLOP);
		activity.lastActionTime = System.currentTimeMillis();
		if (Math.abs(dx) <= slop && Math.abs(dy) <= slop)
		{
			int seat = findSeat(event.getX(), event.getY());
			if (seat >= 0)
			{
				hook.onSeatTouched(seat);
			}
			else
			{
				hook.onTableTouched(event.getX(), event.getY());
			}
		}
		else
		{
			hook.onSwipe(dx, dy);
		}
	}

	/** The seat (0 to 8) whose box holds the point, or -1. */
	public static int findSeat(float x, float y)
	{
		int w = RoomLayout.getSeatWidth();
		int h = RoomLayout.getSeatHeight();
		for (int seat = 0; seat < 9; seat++)
		{
			int sx = RoomLayout.getSeatX(seat);
			int sy = RoomLayout.getSeatY(seat);
			if (x >= sx && x <= sx + w && y >= sy && y <= sy + h)
			{
				return seat;
			}
		}
		return -1;
	}
}
