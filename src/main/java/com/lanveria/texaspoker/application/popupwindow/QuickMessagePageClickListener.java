package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.data.GameDataManager2;

/**
 * The quick message tab of the room chat's main page; remembered as chat tab 1.
 */
public class QuickMessagePageClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public QuickMessagePageClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		GameDataManager2.getInstance().setLastChatTab(1);
		window.emotionRelative.setSelected(false);
		window.quickMessageRelative.setSelected(true);
		window.chatHistoryRelative.setSelected(false);
		window.showQuickMessagePage();
		window.refreshQuickMessages();
	}
}
