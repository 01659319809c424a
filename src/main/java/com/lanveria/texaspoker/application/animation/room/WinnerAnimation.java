/*
 * Marks a seat as the winner for 2.5 seconds. isPlaying is set in onStart and cleared in onEnd,
 * and RoomAnimationManager.reset also clears it when it drops animations that never reached onEnd.
 */
package com.lanveria.texaspoker.application.animation.room;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanveria.texaspoker.application.constants.room.RoomLayout;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 赢家动画: a glow pulses round the winner's seat with the amount won rising above it. While it
 * plays, isPlaying is true and seats leave out the dealer hat.
 */
public class WinnerAnimation extends RoomAnimation
{
	public static volatile boolean isPlaying = false;

	private final int seatId;
	private final long chips;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WinnerAnimation(int seatId, long chips)
	{
		super(2500);
		this.seatId = seatId;
		this.chips = chips;
	}

	@Override
	protected void onStart()
	{
		isPlaying = true;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		int x = RoomLayout.getSeatX(seatId);
		int y = RoomLayout.getSeatY(seatId);
		int w = RoomLayout.getSeatWidth();
		int h = RoomLayout.getSeatHeight();
		// |sin(4πp)| peaks four times in the run: p = 0.125 gives 1 and p = 0.25 gives 0.
		float pulse = (float) Math.abs(Math.sin(progress * Math.PI * 4));
		paint.setStyle(Paint.Style.STROKE);
		// The glow's stroke width goes from 3 to 7 and its alpha from 150 to 255 as the pulse
		// rises.
		paint.setStrokeWidth(3 + 4 * pulse);
		paint.setColor(Color.argb(150 + (int) (105 * pulse), 255, 215, 0));
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(ScreenScale.scaleX(18));
		String text = "+" + chips;
		float tw = paint.measureText(text);
		// The amount starts at the seat top and rises scaleY(30) pixels by the end.
		canvas.drawText(text, x + (w - tw) / 2, y - ScreenScale.scaleY(30) * progress, paint);
	}

	@Override
	protected void onEnd()
	{
		isPlaying = false;
	}
}
