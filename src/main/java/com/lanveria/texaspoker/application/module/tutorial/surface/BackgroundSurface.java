package com.lanveria.texaspoker.application.module.tutorial.surface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.module.tutorial.TutorialView;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * Lowest tutorial layer: the pot in the middle of the table and, while the step wants the
 * player's attention on the tip, a bouncing arrow beside the tip box. The table itself is the
 * activity's background view.
 */
public class BackgroundSurface
{
	private final TutorialView view;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path arrow = new Path();

	public BackgroundSurface(TutorialView view)
	{
		this.view = view;
	}

	public void draw(Canvas canvas, Matrix matrix, boolean showHand, int index)
	{
		int saved = canvas.save();
		if (matrix != null)
		{
			canvas.concat(matrix);
		}
		int pot = TutorialState.getInstance().getPot();
		if (pot > 0)
		{
			paint.setColor(Color.WHITE);
			paint.setTextSize(ScreenScale.scaleX(16));
			String text = "$" + pot;
			float w = paint.measureText(text);
			canvas.drawText(text, RoomPositions.getPotX() - w / 2, RoomPositions.getPotY() - ScreenScale.scaleY(14), paint);
		}
		if (showHand && view != null)
		{
			// Bounces 8 design units up and down once a second.
			float phase = (System.currentTimeMillis() % 1000) / 1000f;
			float dy = (float) Math.sin(phase * 2 * Math.PI) * ScreenScale.scaleY(8);
			float x = TutorialLayout.tipAreaX + TutorialLayout.tipAreaWidth / 2f;
			float y = TutorialLayout.tipAreaY - ScreenScale.scaleY(10) + dy;
			float s = ScreenScale.scaleX(10);
			arrow.reset();
			arrow.moveTo(x - s, y - s);
			arrow.lineTo(x + s, y - s);
			arrow.lineTo(x, y);
			arrow.close();
			paint.setColor(Color.rgb(255, 215, 0));
			canvas.drawPath(arrow, paint);
		}
		canvas.restoreToCount(saved);
	}
}
