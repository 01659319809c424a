/*
 * Toggles one task's description between a single line and unlimited lines on each click, keeping
 * the toggle state on the button itself, then makes the enclosing layout measure itself again so
 * the row fits the text.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Expands or collapses a task's description. The button's tag holds the expanded state as a
 * Boolean.
 */
class TaskMoreInfoClickListener implements View.OnClickListener {
	private final Button button;
	private final TextView descView;
	private final RelativeLayout layout;

	TaskMoreInfoClickListener(IngotCenterActivity activity, Button button, TextView descView,
			RelativeLayout layout) {
		this.button = button;
		this.descView = descView;
		this.layout = layout;
	}

	public void onClick(View v) {
		// A missing or non-Boolean tag counts as collapsed, so the first click expands.
		boolean expanded = Boolean.TRUE.equals(button.getTag());
		expanded = !expanded;
		button.setTag(expanded);
		if (expanded) {
			descView.setSingleLine(false);
			descView.setMaxLines(Integer.MAX_VALUE);
		} else {
			descView.setSingleLine(true);
		}
		// Height is reset to wrap content so the row grows or shrinks with the text instead of
		// keeping an earlier fixed height.
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp != null) {
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layout.setLayoutParams(lp);
		}
		layout.requestLayout();
	}
}
