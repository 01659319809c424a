package com.lanveria.texaspoker.application.module.tutorial.surface;

import android.graphics.Canvas;

import com.lanveria.texaspoker.application.module.tutorial.animation.TutorialAnimation;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * 动画层: chips, turn timers, operation hints and the closing panels run here, above the step
 * content.
 */
public class OverlaySurface
{
	public void draw(Canvas canvas)
	{
		TutorialState.getInstance().drawAnimations(canvas, TutorialAnimation.LAYER_OVERLAY);
	}
}
