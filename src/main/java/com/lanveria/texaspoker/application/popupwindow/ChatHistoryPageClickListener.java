package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.data.GameDataManager2;

/**
 * The history tab of the room chat's main page; remembered as chat tab 2. The red point of
 * unread messages is cleared.
 */
public class ChatHistoryPageClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public ChatHistoryPageClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		GameDataManager2.getInstance().setLastChatTab(2);
		window.emotionRelative.setSelected(false);
		window.quickMessageRelative.setSelected(false);
		window.chatHistoryRelative.setSelected(true);
		if (window.redPointView != null) {
			window.redPointView.setVisibility(View.GONE);
		}
		window.showChatHistoryPage();
		window.refreshChatHistory();
	}
}
