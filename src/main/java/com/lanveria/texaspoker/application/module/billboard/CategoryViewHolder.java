package com.lanveria.texaspoker.application.module.billboard;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one row of CategoryAdapter. */
class CategoryViewHolder {
	ImageView portraitView;
	TextView nameView;
	TextView descView;
	TextView myPlaceView;
	TextView myPlaceFriendsView;
}
