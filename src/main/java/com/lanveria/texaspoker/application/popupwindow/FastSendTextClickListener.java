package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The second phrase of a quick phrase row (the row's first index is given, so it sends index + 1).
 */
public class FastSendTextClickListener implements View.OnClickListener {
	final ChatPopupWindow$ChatMessageAdapter adapter;
	final int index;

	public FastSendTextClickListener(ChatPopupWindow$ChatMessageAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		adapter.window.sendFastText(index + 1);
	}
}
