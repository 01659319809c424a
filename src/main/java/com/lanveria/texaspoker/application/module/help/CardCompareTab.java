/*
 * Gives TextTab an introduction string followed by ten hand strings. The array order is the
 * ranking order, so a new hand must be inserted at its rank.
 */
package com.lanveria.texaspoker.application.module.help;

import com.lanveria.texaspoker.core.R;

/** Tab 2: the hand ranking, from the highest hand down. */
class CardCompareTab extends TextTab {
	CardCompareTab(int layoutId) {
		super(layoutId);
	}

	int[] paragraphs() {
		return new int[] { R.string.help_compare, R.string.user_hjths, R.string.user_ths,
				R.string.user_sty, R.string.user_hl, R.string.user_th, R.string.user_sz,
				R.string.user_st, R.string.user_ld, R.string.user_dz, R.string.user_gp };
	}
}
