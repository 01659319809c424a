/*
 * Holds the icon, text and button views of one reward row; the constructor ignores its adapter
 * argument.
 */
package com.lanveria.texaspoker.application.module.roombankrupt;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one row of BankruptRewardAdapter. */
class RewardViewHolder {
	ImageView icon;
	TextView descText;
	Button actionButton;

	RewardViewHolder(BankruptRewardAdapter adapter) {
	}
}
