/*
 * Supplies the four string resources that TextTab lays out as paragraphs, in this order.
 */
package com.lanveria.texaspoker.application.module.help;

import com.lanveria.texaspoker.core.R;

/** Tab 3: the buttons of the table. */
class FunKeyTab extends TextTab {
	FunKeyTab(int layoutId) {
		super(layoutId);
	}

	int[] paragraphs() {
		return new int[] { R.string.user_fold, R.string.user_look, R.string.user_add,
				R.string.help_funkey };
	}
}
