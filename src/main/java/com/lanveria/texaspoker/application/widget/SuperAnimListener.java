/*
 * On each repeat of the flip animation, keeps two SuperTextViews one page apart. The view at child
 * 0 takes the current page and superTextViewB the next one, both wrapping around the arrays.
 */
package com.lanveria.texaspoker.application.widget;

import android.view.animation.Animation;

/**
 * Turns the pages of styled text (text, colours and sizes per page) like FlipAnimListener.
 */
public class SuperAnimListener implements Animation.AnimationListener {
	final MultilineVerticalFlipView view;
	final String[] texts;
	final String[] colors;
	final String[] sizes;
	int page = 0;

	public SuperAnimListener(MultilineVerticalFlipView view, String[] texts, String[] colors, String[] sizes) {
		this.view = view;
		this.texts = texts;
		this.colors = colors;
		this.sizes = sizes;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (texts == null || texts.length == 0) {
			return;
		}
		// With 3 texts, page steps through 1, 2, 0 and next through 2, 0, 1. Colors and sizes use
		// the same index, so each needs at least as many entries as texts.
		page = (page + 1) % texts.length;
		int next = (page + 1) % texts.length;
		if (view.getChildAt(0) instanceof SuperTextView) {
			SuperTextView first = (SuperTextView) view.getChildAt(0);
			first.setWholeText(texts[page]);
			first.setWholeColor(colors[page]);
			first.setWholeSize(sizes[page]);
			first.refresh();
		}
		if (view.superTextViewB != null) {
			view.superTextViewB.setWholeText(texts[next]);
			view.superTextViewB.setWholeColor(colors[next]);
			view.superTextViewB.setWholeSize(sizes[next]);
			view.superTextViewB.refresh();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view.showEndListener != null) {
			view.showEndListener.onShowEnd();
		}
	}
}
