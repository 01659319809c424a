/*
 * Restarts the three ripple animations each time one animation run ends, but only while the guide
 * layout is still visible.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/** Repeats the guide's ripple while the guide is still shown. */
class GuideAnimationListener implements Animation.AnimationListener {
	final AchieveGridAdapter adapter;
	final RelativeLayout guideLayout;

	GuideAnimationListener(AchieveGridAdapter adapter, RelativeLayout guideLayout) {
		this.adapter = adapter;
		this.guideLayout = guideLayout;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// Hiding the guide (GuideClickListener sets it to GONE) is what stops the loop.
		if (guideLayout.getVisibility() == View.VISIBLE) {
			adapter.wave1Animation.start();
			adapter.wave2Animation.start();
			adapter.wave3Animation.start();
		}
	}
}
