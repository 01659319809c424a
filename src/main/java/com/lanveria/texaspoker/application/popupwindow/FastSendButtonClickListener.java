/*
 * Sends the quick phrase at the index given at construction, through the adapter's window; the
 * row's second phrase uses index + 1 instead.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The first phrase of a quick phrase row.
 */
public class FastSendButtonClickListener implements View.OnClickListener {
	final ChatPopupWindow$ChatMessageAdapter adapter;
	final int index;

	public FastSendButtonClickListener(ChatPopupWindow$ChatMessageAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		adapter.window.sendFastText(index);
	}
}
