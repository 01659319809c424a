/*
 * Chains the hall's intro: when the girl's walk-in animation ends, the three animators passed in
 * start. These are the entries animator, an animator set and the bottom bar animator. Start and
 * repeat events are ignored, and a finishing hall starts nothing.
 */
package com.lanveria.texaspoker.application.activity;

import android.view.animation.Animation;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * When the hall girl has walked in, the entries, the quick start button and the bottom bar come
 * in.
 */
class GirlAnimationListener implements Animation.AnimationListener {
	final HallActivity activity;
	final ObjectAnimator entryAnimator;
	final AnimatorSet set;
	final ObjectAnimator bottomAnimator;

	GirlAnimationListener(HallActivity activity, ObjectAnimator entryAnimator, AnimatorSet set, ObjectAnimator bottomAnimator) {
		this.activity = activity;
		this.entryAnimator = entryAnimator;
		this.set = set;
		this.bottomAnimator = bottomAnimator;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.isFinishing())
			return;
		// All three are started in the same call, so they run together rather than one after
		// another.
		entryAnimator.start();
		set.start();
		bottomAnimator.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
