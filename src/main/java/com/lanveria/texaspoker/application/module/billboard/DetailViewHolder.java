/*
 * Holder with fields only and no logic. Each field points to one child view of a winner row, from
 * the order number and portrait through the trend marks and follow button to the second money row.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one row of DetailAdapter. */
class DetailViewHolder {
	TextView orderView;
	ImageView portraitView;
	View portraitFrame;
	ImageView vipView;
	TextView nameView;
	ImageView trendView;
	ImageView rankImg;
	TextView winMoneyView;
	Button followButton;
	TextView trendNumView;
	ViewGroup row2;
	ViewGroup row21;
	TextView winMoney2View;
}
