/*
 * Groups the five views of one card-friend row in package-visible fields for the list adapter to
 * fill and read.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one card-friend row. */
class ItemHolder {
	ImageView icon;
	ImageView sexIcon;
	TextView nameText;
	ImageView stateIcon;
	RelativeLayout rowLayout;

	ItemHolder(InteractListAdapter adapter) {
	}
}
