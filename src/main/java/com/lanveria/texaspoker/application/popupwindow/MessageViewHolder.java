package com.lanveria.texaspoker.application.popupwindow;

import android.widget.TextView;

/**
 * The two phrase slots of a quick phrase row.
 */
public class MessageViewHolder {
	final ChatPopupWindow$ChatMessageAdapter adapter;
	TextView textView1;
	TextView textView2;

	public MessageViewHolder(ChatPopupWindow$ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
