/*
 * Supplies the two table paragraphs that TextTab shows in order.
 */
package com.lanveria.texaspoker.application.module.help;

import com.lanveria.texaspoker.core.R;

/** Tab 1: what the table shows. */
class TableTipsTab extends TextTab {
	TableTipsTab(int layoutId) {
		super(layoutId);
	}

	int[] paragraphs() {
		return new int[] { R.string.help_table_1, R.string.help_table_2 };
	}
}
