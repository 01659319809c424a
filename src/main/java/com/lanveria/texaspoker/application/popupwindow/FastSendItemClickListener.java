package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the quick phrase list sends its first phrase (row p holds phrases 2p and 2p + 1).
 */
public class FastSendItemClickListener implements AdapterView.OnItemClickListener {
	final ChatPopupWindow window;

	public FastSendItemClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position * 2 < window.fastSendTexts.length) {
			window.sendFastText(position * 2);
		}
	}
}
