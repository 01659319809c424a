package com.lanveria.texaspoker.application.module.dailyoperation.view;

import android.graphics.drawable.AnimationDrawable;

/** Starts the star frame animation once the view is attached to the UI thread's queue. */
class StarAnimRunnable implements Runnable {
	private final AnimationDrawable animation;

	StarAnimRunnable(StarAnimView view, AnimationDrawable animation) {
		this.animation = animation;
	}

	public void run() {
		animation.start();
	}
}
