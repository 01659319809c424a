/*
 * Chains the hall's bottom-bar animation after another animator: when that animator ends, the bar
 * starts bottomAnimation.
 */
package com.lanveria.texaspoker.application.activity;

import android.view.animation.Animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the bottom bar has come in, it plays its own animation.
 */
class BottomAnimatorListener extends AnimatorListenerAdapter {
	final HallActivity activity;
	final Animation bottomAnimation;

	BottomAnimatorListener(HallActivity activity, Animation bottomAnimation) {
		this.activity = activity;
		this.bottomAnimation = bottomAnimation;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Skipped when the hall is closing or has no bottom bar, since the animator can end after
		// the screen is gone.
		if (!activity.isFinishing() && activity.relativeBottom != null)
			activity.relativeBottom.startAnimation(bottomAnimation);
	}
}
