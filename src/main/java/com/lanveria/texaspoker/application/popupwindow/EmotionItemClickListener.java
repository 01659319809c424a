package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;
import android.widget.AdapterView;

/**
 * An emotion of the grid: when emotions may be sent, its code ("[#code]", the adapter item) is
 * added to the input box at the cursor.
 */
public class EmotionItemClickListener implements AdapterView.OnItemClickListener {
	final RoomChatPopupWindow window;

	public EmotionItemClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!window.canSendEmotion()) {
			return;
		}
		Object code = parent.getAdapter().getItem(position);
		String tag = "[#" + code + "]";
		int cursor = Math.max(0, window.contentEditText.getSelectionStart());
		window.contentEditText.getText().insert(cursor, tag);
	}
}
