package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.data.ChatRecord;
import com.lanveria.texaspoker.application.utils.FileUtils;

/**
 * A chat line of the history (its tag is the ChatRecord): answers its sender, who becomes the @
 * target in the input box.
 */
public class HistoryItemClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public HistoryItemClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof ChatRecord)) {
			return;
		}
		ChatRecord record = (ChatRecord) v.getTag();
		if (FileUtils.isEmpty(record.label)) {
			return;
		}
		AtPlayerClickListener.atPlayer(window, record.label);
	}
}
