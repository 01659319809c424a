package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.animation.room.EmotionManager;
import com.lanveria.texaspoker.application.animation.room.EmotionPackage;

/**
 * Removes a downloaded emotion package: it counts as not downloaded again and the tab strip and
 * package list are rebuilt.
 */
public class RemoveEmotionClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;
	final EmotionPackage emotion;

	public RemoveEmotionClickListener(RoomChatPopupWindow window, EmotionPackage emotion) {
		this.window = window;
		this.emotion = emotion;
	}

	@Override
	public void onClick(View v) {
		emotion.setDownloaded(false);
		RoomChatPopupWindow.emotionDownloaded.remove(emotion.getPackageName());
		window.downloadProgress.remove(emotion.getPackageName());
		if (EmotionManager.getInstance().findPackage(emotion.getPackageName()) == null) {
			EmotionManager.getInstance().addPackage(emotion);
		}
		window.refreshEmotionList();
		window.refreshEmotionTypes();
	}
}
