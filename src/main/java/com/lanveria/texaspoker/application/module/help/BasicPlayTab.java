/*
 * The first help tab: it gives TextTab its layout and the three string resources of the basic play
 * help, in array order.
 */
package com.lanveria.texaspoker.application.module.help;

import com.lanveria.texaspoker.core.R;

/** Tab 0: how a hand is played. */
class BasicPlayTab extends TextTab {
	BasicPlayTab(int layoutId) {
		super(layoutId);
	}

	int[] paragraphs() {
		return new int[] { R.string.help_basic_1, R.string.help_basic_2, R.string.help_basic_3 };
	}
}
