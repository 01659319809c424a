package com.lanveria.texaspoker.application.popupwindow;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a chat history row (text and voice bubble).
 */
public class HistoryViewHolder {
	final ChatPopupWindow$ChatHistoryAdapter adapter;
	TextView textView;
	RelativeLayout voiceDialog;
	ImageView voiceBackground;
	ImageView voiceLevel;
	TextView voiceSeconds;

	public HistoryViewHolder(ChatPopupWindow$ChatHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
