package com.lanveria.texaspoker.application.widget;

import android.view.animation.Animation;
import android.widget.TextView;

import java.util.List;

/**
 * Turns the pages of plain text: after each flip the outgoing view takes the page now shown and
 * the incoming one the next page. At the end of a finite show the listener is told.
 */
public class FlipAnimListener implements Animation.AnimationListener {
	final MultilineVerticalFlipView view;
	final List<String> contents;
	int page = 0;

	public FlipAnimListener(MultilineVerticalFlipView view, List<String> contents) {
		this.view = view;
		this.contents = contents;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (contents == null || contents.isEmpty()) {
			return;
		}
		page = (page + 1) % contents.size();
		TextView first = (TextView) view.getChildAt(0);
		if (first != null) {
			first.setText(contents.get(page));
		}
		if (view.plainTextViewB != null) {
			view.plainTextViewB.setText(contents.get((page + 1) % contents.size()));
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view.showEndListener != null) {
			view.showEndListener.onShowEnd();
		}
	}
}
