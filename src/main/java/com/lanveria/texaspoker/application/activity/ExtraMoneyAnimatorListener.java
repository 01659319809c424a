package com.lanveria.texaspoker.application.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/**
 * The flying "+coins" of the new-player gift disappears at the end of its flight and goes back to
 * its place.
 */
class ExtraMoneyAnimatorListener extends AnimatorListenerAdapter {
	final HallActivity activity;

	ExtraMoneyAnimatorListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (activity.extraMoneyLayout == null)
			return;
		activity.extraMoneyLayout.setVisibility(View.GONE);
		ViewHelper.setTranslationY(activity.extraMoneyLayout, 0f);
	}
}
