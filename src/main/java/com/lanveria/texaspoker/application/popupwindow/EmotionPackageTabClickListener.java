package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.animation.room.EmotionManager;
import com.lanveria.texaspoker.application.animation.room.EmotionPackage;

/**
 * The tab of a downloaded emotion package (its tag is the package name): selects it; a package
 * that still needs downloading opens the emotion manager page instead.
 */
public class EmotionPackageTabClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public EmotionPackageTabClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		EmotionPackage emotion = EmotionManager.getInstance().findPackage((String) v.getTag());
		if (emotion == null || emotion.needsDownload()) {
			window.refreshEmotionList();
			window.showEmotionManagerPage();
			return;
		}
		window.selectEmotionType(v);
		window.emotionGrid.setAdapter(new EmotionTabOneClickListener.ImageIdsAdapter(window.getActivity(), 3, new int[0]));
	}
}
