/*
 * Holder with fields only for the views of one ranked-player row: background, rank number, icon
 * and its backdrop, name, score text and online mark.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of one row of BillboardAdapter. */
class RankViewHolder {
	RelativeLayout itemBg;
	TextView rankView;
	ImageView iconView;
	ImageView iconBgView;
	TextView nameView;
	TextView dataView;
	ImageView onlineView;

	RankViewHolder(BillboardAdapter adapter) {
	}
}
