package com.lanveria.texaspoker.application.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the right entries and quick start have come in, their animations start.
 */
class EntryAnimatorListener extends AnimatorListenerAdapter {
	final HallActivity activity;

	EntryAnimatorListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (activity.isFinishing())
			return;
		activity.showEntryAnim = true;
		activity.setBattleAnim(true);
	}
}
