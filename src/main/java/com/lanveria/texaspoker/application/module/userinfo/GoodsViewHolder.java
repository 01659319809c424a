/*
 * Plain holder for one goods row's views; the constructor stores nothing, so every field is null
 * until it is assigned.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one "my goods" row. */
class GoodsViewHolder {
	TextView upContext;
	Button buyButton;
	TextView downContext;
	ImageView propImage;
	TextView timeContext;
	TextView lastTime;

	GoodsViewHolder(MyGoodsAdapter adapter) {
	}
}
