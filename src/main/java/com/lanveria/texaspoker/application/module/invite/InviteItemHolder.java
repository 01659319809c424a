package com.lanveria.texaspoker.application.module.invite;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one row of the in-room invite list.
 */
class InviteItemHolder {
	RelativeLayout itemLayout;
	ImageView iconView;
	ImageView sexView;
	TextView nameView;
	TextView moneyView;
	ImageView statusView;
	Button sendButton;
}
