package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.data.GameDataManager2;

/**
 * The emotion tab of the room chat's main page: builds the emotion tab strip (which opens the
 * last used emotion set) and shows the emotions; remembered as chat tab 0.
 */
public class EmotionPageClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public EmotionPageClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		GameDataManager2.getInstance().setLastChatTab(0);
		window.emotionRelative.setSelected(true);
		window.quickMessageRelative.setSelected(false);
		window.chatHistoryRelative.setSelected(false);
		window.showEmotionPage();
		window.refreshEmotionTypes();
	}
}
