package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 开始游戏: the "start game" caption grows in the middle of the table before the player is sent
 * to a real room.
 */
public class StartGameAnimation extends TutorialAnimation
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StartGameAnimation()
	{
		super(1800, null);
		paint.setColor(Color.rgb(255, 215, 0));
		paint.setFakeBoldText(true);
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		String text = LanveriaApp.getApplication().getString(R.string.tutorial_start_game);
		float scale = progress < 0.3f ? progress / 0.3f : 1f;
		paint.setTextSize(ScreenScale.scaleX(40) * scale + 1);
		paint.setAlpha(progress > 0.8f ? (int) (255 * (1f - progress) / 0.2f) : 255);
		float w = paint.measureText(text);
		canvas.drawText(text, (canvas.getWidth() - w) / 2, canvas.getHeight() / 2f, paint);
	}
}
