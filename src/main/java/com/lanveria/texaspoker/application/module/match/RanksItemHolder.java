/*
 * The constructor leaves every view field null and ignores its adapter argument, so the caller
 * must assign the views.
 */
package com.lanveria.texaspoker.application.module.match;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one row of MttMatchRanksAdapter. */
class RanksItemHolder {
	ImageView rankImage;
	TextView rankText;
	ImageView userIcon;
	TextView userName;
	TextView userMoney;

	RanksItemHolder(MttMatchRanksAdapter adapter) {
	}
}
