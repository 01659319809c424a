/*
 * Draws a translucent dark rounded bubble centred near the top of the canvas with one tip in
 * white, stepping through the tips in equal shares of the run. Each tip gets three seconds, so
 * three tips run nine seconds.
 */
package com.lanveria.texaspoker.application.animation.room;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 房间提示: activity tips sent for players (by mid), shown one after another in a bubble at the
 * top of the table, three seconds each.
 */
public class RoomTipAnimation extends RoomAnimation
{
	private static final long TIP_MS = 3000;
	private final String[] tips;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoomTipAnimation(int[] mids, String[] tips)
	{
		// A null or empty tip list still gets one 3000 ms run, during which onDraw draws nothing.
		super(TIP_MS * Math.max(1, tips == null ? 0 : tips.length));
		this.tips = tips == null ? new String[0] : tips;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		if (tips.length == 0)
		{
			return;
		}
		// The tip index follows progress, so with 3 tips progress 0.5 picks tip 1, and progress
		// 1.0 would give 3, which is clamped to the last tip, 2.
		int i = Math.min(tips.length - 1, (int) (progress * tips.length));
		String text = tips[i] == null ? "" : tips[i];
		paint.setTextSize(ScreenScale.scaleX(15));
		float w = paint.measureText(text);
		float pad = ScreenScale.scaleX(10);
		float cx = canvas.getWidth() / 2f;
		float top = ScreenScale.scaleY(60);
		float h = paint.getFontSpacing() + 2 * pad;
		paint.setColor(Color.argb(190, 0, 0, 0));
		canvas.drawRoundRect(new RectF(cx - w / 2 - pad, top, cx + w / 2 + pad, top + h), pad, pad, paint);
		paint.setColor(Color.WHITE);
		// ascent() is negative, so the text's top sits pad below the bubble top.
		canvas.drawText(text, cx - w / 2, top + pad - paint.ascent(), paint);
	}
}
