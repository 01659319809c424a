/*
 * Draws a stroked ring on the seat's box that empties as the think time passes, and hands the
 * callback to the base class.
 */
package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;

/**
 * 轮到某玩家操作: the countdown arc runs round the seat for a short think time, then the
 * callback lets the flow go on.
 */
public class PlayerTurnAnimation extends TutorialAnimation
{
	private final int seat;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlayerTurnAnimation(int seat, Runnable callback)
	{
		super(1500, callback);
		this.seat = seat;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		float x = RoomPositions.getSeatX(seat);
		float y = RoomPositions.getSeatY(seat);
		RectF rect = new RectF(x, y, x + TutorialLayout.seatWidth, y + TutorialLayout.seatHeight);
		paint.setColor(progress < 0.7f ? Color.GREEN : Color.RED);
		// The arc starts at the top (-90 degrees) and sweeps 360 × (1 − progress), so progress
		// 0.25 gives 270 degrees; from progress 0.7 on it is red.
		canvas.drawArc(rect, -90, 360 * (1f - progress), false, paint);
	}
}
