package com.lanveria.texaspoker.platform.sina.market.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one prop in the market's prop grid.
 */
public class PropViewHolder {
	final PropView propView;
	public ImageView marketLabel;
	public ImageView icon;
	public TextView title;
	public TextView desc;
	public TextView price;

	public PropViewHolder(PropView propView) {
		this.propView = propView;
	}
}
