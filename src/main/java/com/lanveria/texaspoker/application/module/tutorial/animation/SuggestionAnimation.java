/*
 * Paints the tutorial's closing panel: a rounded dark box in the middle of the view with tip 28
 * centred in it, both fading in. The base class measures the 2000 ms run and calls onDraw with the
 * progress; this class only paints the frame for that progress.
 */
package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanveria.texaspoker.application.module.tutorial.TutorialView;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * 教学总结: the closing suggestion (tip 28) fades in on a dark panel over the table.
 */
public class SuggestionAnimation extends TutorialAnimation
{
	private final TutorialView view;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SuggestionAnimation(TutorialView view)
	{
		// Runs 2000 ms and has no callback, so when it ends it is simply dropped from the running
		// animations.
		super(2000, null);
		this.view = view;
	}

	@Override
	protected void onDraw(Canvas canvas, float progress)
	{
		// Full opacity is reached at one third of the run. At progress 0.1 the alpha is (int)(255
		// * 0.3) = 76; from progress 1/3 on it stays 255.
		int alpha = (int) (255 * Math.min(1f, progress * 3f));
		// Falls back to the canvas size while the view reports a width or height of 0.
		int w = view.getWidth() > 0 ? view.getWidth() : canvas.getWidth();
		int h = view.getHeight() > 0 ? view.getHeight() : canvas.getHeight();
		// Covers the middle two thirds across and the middle third down. On an 800 x 480 surface
		// that is 133.3,160 to 666.7,320.
		RectF panel = new RectF(w / 6f, h / 3f, w * 5 / 6f, h * 2 / 3f);
		// The panel stays at three quarters of the text alpha, which is 191 once fully shown.
		paint.setColor(Color.argb(alpha * 3 / 4, 0, 0, 0));
		canvas.drawRoundRect(panel, 12, 12, paint);
		// getTips pads the list to 30 entries, so index 28 always exists, though it may be an
		// empty string.
		String text = (String) TutorialState.getInstance().getTips().get(28);
		paint.setColor(Color.argb(alpha, 255, 255, 255));
		paint.setTextSize(TutorialLayout.buttonTextSize);
		float tw = paint.measureText(text);
		// The text is centred across the panel, with its baseline 6 scaled units below the panel's
		// centre.
		canvas.drawText(text, panel.centerX() - tw / 2, panel.centerY() + ScreenScale.scaleY(6), paint);
	}
}
