package com.lanveria.texaspoker.application.module.match;

import android.widget.TextView;

/** Views of one row of MttMatchRewardsAdapter. */
class RewardsItemHolder {
	TextView rank;
	TextView honor;
	TextView money;

	RewardsItemHolder(MttMatchRewardsAdapter adapter) {
	}
}
