package com.lanveria.texaspoker.application.module.help;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.widget.ContentView;
import com.lanveria.texaspoker.core.R;

/**
 * A help tab made of text paragraphs, inflated from a layout whose tab_content column receives
 * them.
 */
abstract class TextTab extends ContentView {

	TextTab(int layoutId) {
		super(layoutId);
		initUI();
	}

	/** The string resources of the paragraphs, in order. */
	abstract int[] paragraphs();

	public void initUI() {
		LinearLayout column = (LinearLayout) content.findViewById(R.id.tab_content);
		if (column == null) {
			return;
		}
		column.removeAllViews();
		for (int res : paragraphs()) {
			TextView text = new TextView(content.getContext());
			text.setText(res);
			text.setPadding(0, 0, 0, 12);
			column.addView(text);
		}
	}

	public void init() {
	}

	public void setListener() {
	}

	public void changeType(int type) {
	}
}
