package com.lanveria.texaspoker.application.module.help;

import com.lanveria.texaspoker.core.R;

/** Tab 0: how a hand is played. */
class BasicPlayTab extends TextTab {
	BasicPlayTab(int layoutId) {
		super(layoutId);
	}

	int[] paragraphs() {
		return new int[] { R.string.h8_help_basic_1, R.string.h8_help_basic_2, R.string.h8_help_basic_3 };
	}
}
