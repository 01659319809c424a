package com.lanveria.texaspoker.application.module.interact;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one hall friend row. */
class FriendItemHolder {
	ImageView iconView;
	TextView nameView;
	TextView moneyView;
	ImageView chatView;
	ImageView onlineView;
	Button rewardButton;
}
