package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;

/**
 * 操作提示: a pulsing frame around the operation button the step asks for. It has no end of its
 * own; TutorialState.clearOperationHint removes it once the player has acted. Step 8 and 24 point
 * at the call button (middle), 37 at check (middle), 52 at all-in (right).
 */
public class OperationHintAnimation extends TutorialAnimation
{
	private static final long PULSE_MS = 800;
	private final int step;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OperationHintAnimation(int step)
	{
		super(Long.MAX_VALUE, null);
		this.step = step;
		paint.setStyle(Paint.Style.STROKE);
	}

	/** x of the button this step points at. */
	public int getTargetX()
	{
		return step == 52 ? TutorialLayout.opButtonRightX : TutorialLayout.opButtonMiddleX;
	}

	@Override
	public boolean draw(Canvas canvas)
	{
		long t = (System.currentTimeMillis() - startTime) % PULSE_MS;
		float pulse = t < PULSE_MS / 2 ? t / (PULSE_MS / 2f) : (PULSE_MS - t) / (PULSE_MS / 2f);
		onDraw(canvas, pulse);
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas, float pulse)
	{
		int x = getTargetX();
		int y = TutorialLayout.opButtonY;
		float grow = 2 + 6 * pulse;
		paint.setColor(Color.argb((int) (120 + 135 * pulse), 255, 220, 60));
		paint.setStrokeWidth(3 + 2 * pulse);
		canvas.drawRoundRect(new RectF(x - grow, y - grow, x + TutorialLayout.opButtonWidth + grow, y
				+ TutorialLayout.opButtonHeight + grow), 8, 8, paint);
	}
}
